/*
 * Checks the plug-in's per-player protect switch, saved under Variables.Players, and its record of
 * placed blocks under Locations. Each run gets a closing stop line, and reading that line copies
 * config.yml into beforeStop before onDisable runs. This lets tests see the file both while the
 * plug-in runs and after it is disabled.
 */
package me.Altemex.iProtect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

// each test starts the plug-in in the stand-in server and types at its console
public class iProtectTest {
	static final Path CONFIG = Paths.get("plugins/iProtect/config.yml");
	static String beforeStop;

	@Before
	public void clean() {
		CONFIG.toFile().delete();
	}

	// ends with stop, keeping config.yml as it was just before it
	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			// With no lines, only a blank line comes before stop, and it matches no console form,
			// so it does nothing.
			new Server().run(new File("target/classes"), new BufferedReader(new StringReader(String.join("\n", lines) + "\nstop")) {
				@Override
				public String readLine() throws IOException {
					String line = super.readLine();
					if ("stop".equals(line)) {
						// config.yml must exist by this point, or this read throws out of
						// Server.run and fails the test.
						beforeStop = Files.readString(CONFIG);
					}
					return line;
				}
			});
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	@Test
	public void enable() throws Exception {
		run();
		assertTrue(Files.exists(CONFIG));
	}

	@Test
	public void protect() throws Exception {
		assertEquals("[alice] iProtect is enabled - type /Protect again when done building\n", run("alice /protect"));
		assertTrue(Files.readString(CONFIG).contains("    alice: true"));
		// The second run loads alice: true and turns it off; the console's /protect prints
		// nothing, and an extra argument gets alice the usage reply.
		assertEquals("[alice] iProtect has protected and saved your blocks\n[alice] /protect\n", run("alice /protect", "/protect", "alice /protect on"));
		assertTrue(Files.readString(CONFIG).contains("    alice: false"));
	}

	@Test
	public void recordedBlocks() throws Exception {
		run("alice /protect", "place alice world 1 64 1", "place alice world 2 64 2", "alice /protect", "place alice world 3 64 3");
		// Only blocks placed while protecting appear, each as a numbered section plus a key such
		// as 0Player naming its owner; block 3 is left out.
		assertTrue(beforeStop.endsWith("Locations:\n  '0':\n    world: world\n    x: 1.0\n    y: 64.0\n    z: 1.0\n  0Player: alice\n"
				+ "  '1':\n    world: world\n    x: 2.0\n    y: 64.0\n    z: 2.0\n  1Player: alice\n"));
	}

	@Test
	public void breakBlocks() throws Exception {
		String out = run("alice /protect", "place alice world 1 64 1", "place alice world 2 64 2", "break bob world 1 64 1", "break alice world 1 64 1",
				"break bob world 1 64 1", "op carol", "break carol world 2 64 2", "break bob world 2 64 2", "break bob world 5 64 5");
		assertTrue(out.contains("[bob] This block is protected\nblock at Location{world=world,x=1.0,y=64.0,z=1.0} cancelled\nblock at"));
		// Of the six breaks, only bob's first is cancelled; a limit of -1 keeps the trailing
		// piece, so the last broken line is counted.
		assertEquals(5, out.split(" broken\n", -1).length - 1);
		assertFalse(out.contains("[carol]"));
	}

	@Test
	public void restart() throws Exception {
		run("alice /protect", "place alice world 1 64 1");
		String killed = beforeStop;
		// onDisable leaves Locations empty but alice still switched on, and the next run protects
		// her new block from that state.
		assertEquals("Variables:\n  Players:\n    alice: true\nLocations: ''\n", Files.readString(CONFIG));
		assertTrue(run("place alice world 2 64 2", "break bob world 2 64 2").endsWith("cancelled\n"));
		// Writing back the copy taken before the first stop makes the third run start from the
		// blocks recorded while running.
		Files.writeString(CONFIG, killed);
		assertTrue(run("place alice world 3 64 3", "break bob world 3 64 3").endsWith("cancelled\n"));
	}
}

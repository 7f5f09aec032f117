/*
 * Runs the plug-in from target/classes inside the console-driven Server. Each test scripts console
 * lines, captures System.out, and checks the player replies, the outcome of each block break or
 * TNT blast, and the saved plugins/iProtect/config.yml. The file is deleted before each test, so
 * state carries over only between run calls within one test, as restart relies on.
 */
package me.Altemex.iProtect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

// each test starts the plug-in in the stand-in server and types at its console
public class iProtectTest {
	/**
	 * Usage text, with its println line end, that Command sends when the executor returns false.
	 */
	static final String USAGE = "/protect [viewgroup | tnt | add <player> | remove <player>]\n";

	@Before
	public void clean() {
		new File("plugins/iProtect/config.yml").delete();
	}

	static String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Replies and event outcomes all go to System.out, and the finally restores the real
		// stream even if the run throws.
		System.setOut(new PrintStream(out, true));
		try {
			// Without a stop line, the Server reads until the text runs out and then calls
			// onDisable.
			new Server().run(new File("target/classes"), new BufferedReader(new StringReader(String.join("\n", lines))));
		} finally {
			System.setOut(console);
		}
		return out.toString();
	}

	static String config() throws Exception {
		return Files.readString(Paths.get("plugins/iProtect/config.yml"));
	}

	// what became of each break and tnt, in order
	static String results(String out) {
		// Keeps lines like block at Location{...} cancelled. The greedy .* strips through the last
		// space, and since Location text has no spaces, only the outcome word remains.
		return out.lines().filter(line -> line.matches("(block|tnt) at .*")).map(line -> line.replaceAll(".* ", "")).collect(Collectors.joining(" "));
	}

	@Test
	public void enable() throws Exception {
		run();
		assertTrue(config().contains("iProtectTnt: true"));
	}

	@Test
	public void join() throws Exception {
		run("join alice");
		// (?s) lets .* span lines, so this checks that a join adds alice under iProtectMap and
		// then under iProtectIgnore.
		assertTrue(config().matches("(?s).*iProtectMap:\n  alice: .*iProtectIgnore:\n  alice: .*"));
	}

	@Test
	public void protect() throws Exception {
		assertEquals("[alice] iProtect will now save your blocks until you type /stopprotect\n[alice] iProtect is already in progress!\n[alice] " + USAGE,
				run("join alice", "alice /protect", "alice /protect", "alice /protect nonsense"));
	}

	@Test
	public void stopProtect() throws Exception {
		assertTrue(run("join alice", "alice /protect", "alice /stopprotect", "alice /stopprotect")
				.endsWith("[alice] iProtect has protected your blocks!\n[alice] iProtect is not currently active!\n"));
	}

	@Test
	public void protectedBlocks() throws Exception {
		String out = run("join alice", "alice /protect", "place alice world 1 64 1", "join bob", "break bob world 1 64 1",
				"alice /stopprotect", "place alice world 2 64 2", "break bob world 2 64 2", "break alice world 1 64 1", "break bob world 1 64 1");
		// Bob's break of the block placed while protecting is cancelled; block 2, placed after
		// /stopprotect, breaks; alice breaks her own block; bob's later try on block 1 then
		// breaks.
		assertEquals("cancelled broken broken broken", results(out));
		// Split gives one more piece than there are matches, so bob was warned exactly once.
		assertEquals(1, out.split("\\[bob\\] This block is protected!").length - 1);
	}

	@Test
	public void add() throws Exception {
		String out = run("join alice", "join bob", "alice /protect", "place alice world 1 64 1", "alice /protect add bob",
				"break bob world 1 64 1", "alice /protect remove bob", "break bob world 1 64 1", "alice /protect add dan", "alice /protect remove dan");
		assertTrue(out.contains("[alice] dan can now ignore your protection\n[alice] dan can no longer ignore your protection"));
		// Bob's break after add succeeds, and his retry after remove on that same block also reads
		// broken; dan never joined, yet can be added and removed.
		assertEquals("broken broken", results(out));
	}

	@Test
	public void remove() throws Exception {
		assertTrue(run("join alice", "join bob", "alice /protect", "place alice world 1 64 1", "alice /protect add bob",
				"alice /protect remove bob", "break bob world 1 64 1", "alice /protect remove bob")
				.endsWith("[alice] bob can no longer ignore your protection\n[bob] This block is protected!\n"
						+ "block at Location{world=world,x=1.0,y=64.0,z=1.0} cancelled\n[alice] " + USAGE));
	}

	@Test
	public void viewGroup() throws Exception {
		assertTrue(run("join alice", "join bob", "join carol", "alice /protect add bob", "alice /protect add carol", "alice /protect viewgroup")
				.endsWith("[alice] Group: |bob|carol\n"));
	}

	@Test
	public void toggleTnt() throws Exception {
		// Only the op may toggle; alice, not an op, gets the usage reply.
		assertEquals("[carol] iProtect has enabled TNT explosions\n[carol] iProtect has disabled TNT explosions\n[alice] " + USAGE,
				run("op carol", "carol /protect tnt", "carol /protect tnt", "alice /protect tnt"));
	}

	@Test
	public void tnt() throws Exception {
		String out = run("tnt world 0 64 0", "op carol", "carol /protect tnt", "tnt world 0 64 0");
		// Without (?s) each .* stays within one line, and \1 pins every line to one Location: a
		// zero-power blast, smoke and a cancel, then carol's reply and a real explosion.
		assertTrue(out.matches("explosion of power 0.0 at (L.*)\neffect SMOKE at \\1\ntnt at \\1 cancelled\n.*\ntnt at \\1 exploded\n"));
	}

	@Test
	public void override() throws Exception {
		String out = run("join alice", "alice /protect", "place alice world 1 64 1", "op carol", "join carol", "break carol world 1 64 1");
		assertEquals("broken", results(out));
		assertFalse(out.contains("protected!"));
	}

	@Test
	public void stop() throws Exception {
		run("join alice", "join bob", "alice /protect", "place alice world 1 64 1", "place alice world 2 64 2", "alice /protect add bob",
				"break alice world 1 64 1", "op carol", "carol /protect tnt", "stop");
		// After stop, alice keeps only block 2, having broken block 1, her ignore list holds bob,
		// and carol's single toggle is saved as false.
		assertTrue(config().matches("(?s)iProtectTnt: false\niProtectMap:\n  alice: '\\|Location\\{world=world,x=2.0,y=64.0,z=2.0}'\n  bob: .*"
				+ "iProtectIgnore:\n  alice: '\\|bob'\n.*"));
		assertFalse(config().contains("||"));
	}

	@Test
	public void restart() throws Exception {
		run("join alice", "join carol", "alice /protect", "place alice world 1 64 1", "alice /protect add carol", "op dave", "dave /protect tnt");
		// The second run loads what the first saved: bob is still blocked, and dave's kept toggle
		// lets TNT explode.
		String out = run("join alice", "join bob", "break bob world 1 64 1", "alice /protect viewgroup", "tnt world 0 64 0");
		assertEquals("cancelled exploded", results(out));
		// Bars are removed first, so the leading separator is ignored.
		assertTrue(out.replace("|", "").contains("[alice] Group: carol\n"));
		run("op dave", "dave /protect tnt");
		assertTrue(config().contains("iProtectTnt: true"));
	}
}

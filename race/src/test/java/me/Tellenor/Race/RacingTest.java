/*
 * Runs races on track park and checks what the blocks under a racer do. A move onto the redstone
 * block finishes the racer, gold stores a checkpoint and water sends the racer back. It also
 * checks that racers are held on their starts during the countdown, and that a stopped or deserted
 * race leaves nothing behind for the next one. join writes the config, places the blocks one below
 * the walking height of 64 and joins Alice and Bob. start() then forces the start and moves the
 * lobby countdown on.
 */
package me.Tellenor.Race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class RacingTest extends ServerTest {

	/** Alice and Bob on the starts of park, with gold, water, then redstone to the east. */
	void join(int countdown) throws Exception {
		tracks();
		// The reward commands carry §1, §2 and §3. With Alice as the only finisher, just the §1
		// line is run, as give Alice diamond 3.
		Files.writeString(Path.of("plugins/Race/config.yml"), "countdowntime: " + countdown
				+ "\nrewardcommands: true\ncommands:\n- give §3 stick 1\n- give §1 diamond 3\n- give §2 iron_ingot 1\n");
		// Blocks lie at y 63, so a move to x 12, 14 or 16 at y 64 stands on gold, water or
		// redstone.
		server.run("Alice /race reload", "block 12 63 0 GOLD_BLOCK", "block 14 63 0 STATIONARY_WATER",
				"block 16 63 0 REDSTONE_BLOCK", "block 16 63 2 REDSTONE_BLOCK", "Alice /race join", "Bob /race join");
	}

	@Test
	void racerOnTheFinishBlockFinishes() throws Exception {
		join(-1);
		start("[Bob] [Race] GO!");
		// Finishing teleports Alice to the lobby; (?s) lets .* span the lines shown to Bob.
		assertTrue(server.run("move Alice 16 64 0", "where Alice").matches(
				"(?s)\\[Alice\\] \\[Race\\] Alice finished after [0-9.]+ seconds!\\n\\[Bob\\].*Alice is at 0.0 64.0 0.0"));
	}

	@Test
	void checkpointIsReachedOnceAndRespawnGoesBackToIt() throws Exception {
		join(-1);
		start("[Bob] [Race] GO!");
		// Water before any checkpoint sends Alice back to her start, 10 64 0.
		assertTrue(server.run("move Alice 14 64 0", "where Alice").contains("Alice is at 10.0 64.0 0.0"));
		// 12 64 0 and 12.5 64 0.5 are the same block, so the second move gives no new checkpoint.
		String shown = server.run("move Alice 12 64 0", "move Alice 12.5 64 0.5", "move Alice 14 64 0", "where Alice");
		// "[Alice] [Race] " is 15 characters long, so equal indexes mean the message appears only
		// once.
		assertEquals(shown.indexOf("[Alice] [Race] Checkpoint reached!"), shown.lastIndexOf("Checkpoint reached!") - 15);
		// The respawn now goes to the checkpoint's block coordinates instead of the start.
		assertTrue(shown.endsWith("Alice is at 12.0 64.0 0.0"));
		// Bob has reached no checkpoint, so water sends him to his own start, 10 64 2, after Alice
		// has left.
		assertTrue(server.run("Alice /race leave", "move Bob 14 64 0", "where Bob").endsWith("Bob is at 10.0 64.0 2.0"));
	}

	@Test
	void racersWaitOnTheirSpawnUntilGo() throws Exception {
		join(45);
		assertTrue(server.run("move Bob 1 64 1", "where Bob").contains("Bob is at 1.0 64.0 1.0"));
		start("[Bob] [Race] Game starting in... 45 seconds.");
		// During the countdown the sideways move is undone, but the move up by one is kept.
		assertTrue(server.run("move Bob 11 64 2", "move Bob 10 65 2", "where Bob").contains("Bob is at 10.0 65.0 2.0"));
		server.run("Alice /race stop");
	}

	@Test
	void aStoppedOrDesertedRaceLeavesNoWinnerBehind() throws Exception {
		join(-1);
		start("[Bob] [Race] GO!");
		server.run("move Alice 16 64 0", "Alice /race stop", "Bob /race join");
		start("[Bob] [Race] GO!");
		server.run("move Bob 16 64 0");
		// Only Bob races this time, so the winner is Bob, not Alice from the stopped race.
		assertEquals("[Bob] [Race] The race has ended! Bob has won the race!", server.await("has won the race!"));
		server.run("Bob /race join");
		start("[Bob] [Race] GO!");
		server.run("Bob /race leave");
		Thread.sleep(100);
		// After Bob deserts the running race, a plain join works, so that race has ended.
		assertEquals("[Bob] [Race] You joined the race!", server.run("Bob /race join"));
	}

	@Test
	void whenAllHaveFinishedTheWinnerIsToldAndRewarded() throws Exception {
		join(-1);
		server.run("Bob /race leave");
		start("GO!");
		Thread.sleep(100);
		server.run("move Alice 16 64 0");
		server.await("[console] give Alice diamond 3");
		Thread.sleep(100);
		// The backreference makes the finish time and the winning time the same text.
		assertTrue(String.join("\n", server.out).matches("\\[Alice\\] \\[Race\\] Alice finished after (\\S+) seconds!\n"
				+ "\\[Alice\\] \\[Race\\] The race has ended! Alice has won the race!\n"
				+ "\\[Alice\\] \\[Race\\] With the time of \\1 seconds!\n\\[console\\] give Alice diamond 3"));
	}
}

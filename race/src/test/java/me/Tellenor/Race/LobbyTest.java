/*
 * Drives the lobby through chat commands and checks the text that server.run returns for each
 * step: joining, listing and leaving, auto-start on the third join, forced start, track voting,
 * stopping, and quitting or dying. Voting tests don't wait out the lobby countdown. Instead, skip
 * waits for LobbyCounter.StartTime to tick and then overwrites it, so the next tick reads the new
 * value. tracks() sets up the lobby at 0 64 0, track park with two starts and track hill with one.
 */
package me.Tellenor.Race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class LobbyTest extends ServerTest {

	@Test
	void joinListAndLeave() throws Exception {
		// Alice stands at 5 64 5, so that is where the lobby spawn is set below.
		server.run("connect Alice", "op Alice", "connect Bob", "move Alice 5 64 5");
		assertTrue(server.run("Bob /race join").contains("There is no lobby set."));
		server.run("Alice /race setlobbyspawn", "move Bob 1 64 1");
		assertTrue(server.run("Bob /race list").contains("Nobody is racing."));
		// Joining teleports Bob from 1 64 1 to the lobby spawn.
		assertEquals("[Bob] [Race] You joined the race!\nBob is at 5.0 64.0 5.0", server.run("Bob /race join", "where Bob"));
		assertTrue(server.run("Bob /race join").contains("You already joined the race."));
		assertTrue(server.run("Bob /race list").contains("Race player: Bob."));
		assertTrue(server.run("Alice /race join").contains("[Bob] [Race] Alice joined the race!"));
		// Alice is listed before Bob, although Bob joined first.
		assertTrue(server.run("Bob /race list").contains("Race players: Alice, Bob."));
		// Leaving also sends Bob back to the lobby spawn, and the other racer is told.
		assertEquals("[Alice] [Race] Bob left the race.\n[Bob] [Race] You left the race.\nBob is at 5.0 64.0 5.0",
				server.run("move Bob 1 64 1", "Bob /race leave", "where Bob"));
		assertTrue(server.run("Bob /race leave").contains("You are no part of the race..."));
		assertTrue(server.run("Bob /race list").contains("Race player: Alice."));
	}

	@Test
	void theThirdJoinStartsTheLobbyCountdown() throws Exception {
		tracks();
		// Two joins give no auto-start message; the third join's output ends with it.
		assertTrue(server.run("Alice /race join", "Bob /race join").contains("Bob joined the race!\n[Bob]"));
		assertTrue(server.run("Carol /race join").endsWith("[Carol] [Race] Auto-start activated."));
		server.await("Voting has started!");
		server.run("Alice /race stop");
	}

	@Test
	void forcedStartNeedsRacersAndHappensOnce() throws Exception {
		tracks();
		// A forced start with nobody joined is refused, and a second forced start is refused too.
		assertTrue(server.run("Alice /race start").contains("There needs to be atleast one racer"));
		server.run("Bob /race join");
		assertTrue(server.run("Alice /race start").contains("[Bob] [Race] Forced-start activated."));
		assertTrue(server.run("Alice /race start").contains("The race has already started."));
		server.run("Alice /race stop");
	}

	@Test
	void theMostVotedTrackIsChosenAndWhoHasNoStartGoesToTheLobby() throws Exception {
		tracks();
		// Carol joins after the forced start, so three racers compete for park's two starts.
		server.run("Alice /race join", "Bob /race join", "Alice /race start", "Carol /race join");
		assertTrue(server.run("Bob /race vote park").contains("You can't vote now."));
		// Jumps the lobby countdown to 36 instead of waiting, and then waits for voting to open.
		skip("LobbyCounter", 36);
		server.await("Voting has started!");
		assertTrue(server.run("Bob /race vote nope").contains("Invalid track."));
		// Alice votes hill and Bob park; Bob's second vote below is refused, so park leads.
		server.run("Alice /race vote hill", "Bob /race vote park");
		assertTrue(server.run("Bob /race vote hill").contains("You can only vote ones."));
		// Carol's vote makes it park 2, hill 1, and every racer sees it.
		assertTrue(server.run("Carol /race vote park").contains("[Alice] [Race] Carol voted for park."));
		skip("LobbyCounter", 1);
		server.await("The next track will be park.");
		// Park has two starts for three racers, so the third one, Carol, is kicked.
		skip("LobbyCounter", -4);
		server.await("[Carol] [Race] You got kicked because there weren't enough spawns");
		skip("LobbyCounter", -9);
		server.await("[Bob] [Race] Game starting in... 45 seconds.");
		// Alice and Bob stand on park's two starts, and Carol is back on the lobby spawn.
		assertEquals("Alice is at 10.0 64.0 0.0\nBob is at 10.0 64.0 2.0\nCarol is at 0.0 64.0 0.0",
				server.run("where Alice", "where Bob", "where Carol"));
		assertTrue(server.run("Carol /race join").contains("The race is full"));
		assertTrue(server.run("Alice /race start").contains("The race has already started."));
		// Once the race is stopped, Carol can join again.
		assertTrue(server.run("Alice /race stop", "Carol /race join").endsWith("[Carol] [Race] You joined the race!"));
		server.run("Alice /race stop");
	}

	@Test
	void stopSendsEveryoneToTheLobby() throws Exception {
		assertTrue(server.run("connect Alice", "op Alice", "Alice /race stop").contains("There is no active race."));
		tracks();
		// A countdowntime of -1, read on reload, lets start() wait for GO! without a game
		// countdown.
		Files.writeString(Path.of("plugins/Race/config.yml"), "countdowntime: -1\n");
		server.run("Alice /race reload", "Alice /race join", "Bob /race join");
		start("[Bob] [Race] GO!");
		assertTrue(server.run("Carol /race join").contains("There is a race going on"));
		// Stopping tells both racers and teleports each of them to the lobby spawn at 0 64 0.
		assertEquals("[Alice] [Race] You stopped the race.\n[Alice] [Race] The race was stopped by force.\n"
				+ "[Bob] [Race] The race was stopped by force.\nAlice is at 0.0 64.0 0.0\nBob is at 0.0 64.0 0.0",
				server.run("Alice /race stop", "where Alice", "where Bob"));
		assertTrue(server.run("Alice /race list").contains("Nobody is racing."));
	}

	@Test
	void aRacerWhoQuitsOrDiesLeavesTheRace() throws Exception {
		tracks();
		server.run("Alice /race join", "Bob /race join");
		assertEquals("[Alice] [Race] Bob left the race.", server.run("quit Bob"));
		server.run("Carol /race join", "move Alice 3 64 3");
		// Alice was moved to 3 64 3 before dying, yet she ends on the lobby spawn.
		assertEquals("[Alice] [Race] You died so you left the race.\n[Carol] [Race] Alice died and left the game.\n"
				+ "Alice is at 0.0 64.0 0.0", server.run("die Alice", "where Alice"));
		assertTrue(server.run("Carol /race list").contains("Race player: Carol."));
	}
}

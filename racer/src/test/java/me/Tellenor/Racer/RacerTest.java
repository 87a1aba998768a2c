package me.Tellenor.Racer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class RacerTest extends ServerTest {

	@Test
	void enableWritesTheConfigAndReadsTheSpawns() throws Exception {
		assertEquals("[Race] has been enabled!", server.out.get(0));
		assertTrue(new File("plugins/Racer/config.yml").exists());
		server.run("connect Alice", "op Alice", "Alice /race setspawn");
		restart();
		assertTrue(server.run("connect Bob", "Bob /race spawns").contains("There is only 1 spawn set."));
	}
}

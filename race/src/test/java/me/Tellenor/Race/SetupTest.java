package me.Tellenor.Race;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class SetupTest extends ServerTest {

	@Test
	void enableWritesTheShippedFiles() throws Exception {
		assertEquals("[Race] has been enabled!", server.out.get(0));
		for (String name : new String[] { "config.yml", "messages.yml", "spawns.yml" }) {
			assertTrue(new File("plugins/Race/" + name).exists(), name);
		}
	}
}

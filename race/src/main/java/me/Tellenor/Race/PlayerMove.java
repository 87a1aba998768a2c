/*
 * Acts on each move by the material under the destination block. A racer on the finish material
 * finishes. On the checkpoint material the racer stores a checkpoint at the destination's block
 * coordinates. On the respawn material the racer is teleported to their stored checkpoint. Players
 * on the second list but not the lobby list can't move sideways while racetimer is null.
 */
package me.Tellenor.Race;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener {
	private Race plugin;

	public PlayerMove(Race plugin) {
		this.plugin = plugin;
	}

	@EventHandler
	public void OnPlayerMove(PlayerMoveEvent event) {
		Player speler = event.getPlayer();
		Location to = event.getTo();
		// The block beneath the destination decides what happens to a racer.
		Material onder = to.getBlock().getRelative(BlockFace.DOWN).getType();
		if (plugin.indelijst(speler)) {
			if (onder == plugin.materiaal) {
				plugin.finishen(speler);
			} else if (onder == plugin.materiaalcheckpoints) {
				plugin.setcheckpoint(to, speler, to.getBlockX(), to.getBlockY(), to.getBlockZ());
			} else if (onder == plugin.materiaalrespawn) {
				// Checkpoints is read at the racer's index in Racedeelnemers2, so the two lists
				// must stay in step.
				speler.teleport(plugin.Checkpoints.get(plugin.Racedeelnemers2.indexOf(speler)));
			}
		} else if (plugin.indetweedelijst(speler) && !plugin.indelobbylijst(speler)
				&& plugin.racetimer == null) {
			// On a spawn during the start countdown: undo horizontal movement.
			if (event.getFrom().getX() != to.getX() || event.getFrom().getZ() != to.getZ()) {
				speler.teleport(speler);
			}
		}
	}
}

/*
 * When a player in the race dies, they are sent to the lobby and removed from every racer list,
 * and the death is reported through gingdood.
 */
package me.Tellenor.Race;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;

public class PlayerDeath implements Listener {
	private Race plugin;
	
	public PlayerDeath(Race plugin) {
		this.plugin = plugin;
	}
	
	
	@EventHandler
	public void OnPlayerDeath(PlayerDeathEvent event) {
		if(plugin.indetweedelijst(event.getEntity())) {
			event.getEntity().teleport(plugin.Lobby);
			plugin.uitdelobbylijst(event.getEntity());
			plugin.uitdetweedelijst(event.getEntity());
			plugin.uitdelijst(event.getEntity());
			plugin.gingdood(event.getEntity());
		}
	}
}

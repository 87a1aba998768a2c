/*
 * When a racer disconnects, they are teleported to the lobby, removed from each list they are in,
 * and the leave is reported through isgeleaved.
 */
package me.Tellenor.Race;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit implements Listener {
	private Race plugin;
	Messages msg = new Messages();
	
	public PlayerQuit(Race plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void OnPlayerQuit(PlayerQuitEvent event) {
		// Only players in the second list are handled. Membership in the other two lists is
		// checked before each removal.
		if (plugin.indetweedelijst(event.getPlayer())) {
			event.getPlayer().teleport(plugin.Lobby);
			plugin.uitdetweedelijst(event.getPlayer());
			if (plugin.indelijst(event.getPlayer())) {
				plugin.uitdelijst(event.getPlayer());
			} 
			if(plugin.indelobbylijst(event.getPlayer())) {
				plugin.uitdelobbylijst(event.getPlayer());
			}
				plugin.isgeleaved(event.getPlayer());
		}
	}
}

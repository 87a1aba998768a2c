package me.Tellenor.Racer;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class PlayerMove implements Listener
{
    private Racer plugin;

    public PlayerMove(Racer plugin)
    {
        this.plugin = plugin;
    }

    @EventHandler
    public void OnPlayerMove(PlayerMoveEvent event)
    {

        // Finished players too, so that finishen tells them they already finished.
        if(plugin.racetimer != null && plugin.indetweedelijst(event.getPlayer()))
        {
            // With no materiaal set, materiaalkopie serves as the finish block.
            if(plugin.materiaal == null)
            {
                // Checks the block beneath the destination, so a player finishes by stepping onto
                // that material.
                if(event.getTo().getBlock().getRelative(BlockFace.DOWN).getType() == plugin.materiaalkopie)
                {
                    plugin.finishen(event.getPlayer());
                }
            }
            else if(event.getTo().getBlock().getRelative(BlockFace.DOWN).getType() == plugin.materiaal)
            {
                plugin.finishen(event.getPlayer());
            }
        }
        else if(plugin.indetweedelijst(event.getPlayer()))
        {
            if(plugin.racetimer == null)
            {
                // Only X or Z changes count, so jumping, falling and turning the head still pass
                // while racetimer is null.
                if((event.getFrom().getX() != event.getTo().getX()) || (event.getFrom().getZ() != event.getTo().getZ()))
                {
                    // Teleport the player onto their own current location to undo horizontal movement
                    Player speler = event.getPlayer();
                    speler.teleport(speler);
                }
            }
        }
    }
}

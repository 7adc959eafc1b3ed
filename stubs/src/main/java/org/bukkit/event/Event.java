// Stand-in for the Bukkit API's base of all events.
package org.bukkit.event;

public abstract class Event {
}

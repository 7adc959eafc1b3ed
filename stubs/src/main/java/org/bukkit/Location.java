// Stand-in for the Bukkit API's Location: a world, a position and a facing.
package org.bukkit;

public class Location {

	/**
	 * The world and position are final here, unlike Bukkit's Location, which has setWorld, setX,
	 * setY and setZ; only pitch and yaw can change.
	 */
	private final World world;
	private final double x;
	private final double y;
	private final double z;
	private float pitch;
	private float yaw;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getPitch() {
		return pitch;
	}

	public void setPitch(float pitch) {
		this.pitch = pitch;
	}

	public float getYaw() {
		return yaw;
	}

	public void setYaw(float yaw) {
		this.yaw = yaw;
	}
}

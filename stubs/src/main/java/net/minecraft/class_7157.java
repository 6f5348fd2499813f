// Stand-in for the Minecraft server's registry access for command building.
package net.minecraft;

public class class_7157 {
}

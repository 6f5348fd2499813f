/*
 * Holds one configured drop: an item id string with minimum and maximum counts.
 */
package ellevio.whistlingpetals.data;

public class DropRule {
    public String item;
    public int min;
    public int max;
}

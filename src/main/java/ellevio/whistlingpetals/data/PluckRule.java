/*
 * Holds one configured pluck rule as raw strings plus its drop rules.
 */
package ellevio.whistlingpetals.data;

import java.util.List;

public class PluckRule {
    public String state;
    public String pluck;
    public String after;
    public List<DropRule> drops;
}

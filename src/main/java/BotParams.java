/**
 * Defines parameters, and their values, shared across all bots.
 */
public class BotParams {
	
    /* Format is MAJOR.MINOR.REVISION.
     */
    public static final String VERSION = "1.1.3";

}

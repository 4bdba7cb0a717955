/**
 * Declares no members.
 */
public class BodyRunner {}

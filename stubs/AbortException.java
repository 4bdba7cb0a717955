/**
 * Stand-in for the turtle-graphics library this code builds on: the checked exception that the
 * library's sprite moves declare.
 */
public class AbortException extends Exception {
}

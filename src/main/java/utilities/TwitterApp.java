/*
 * An empty class with no fields or methods.
 */
package utilities;

public class TwitterApp {
}

/*
 * Declares an empty public class whose instances carry no fields or behaviour.
 */
package ModelClasses;

public class ProfileWineModel {
}

/*
 * Holds the app's Maps receive permission name as a string constant.
 */
package lannorix.epicurio;

public final class Manifest {
    public static final class permission {

        public static final String MAPS_RECEIVE = "lannorix.epicurio.permission.MAPS_RECEIVE";
    }
}

/*
 * Callback contract through which an implementer receives a count of bookings to keep.
 */
package dorlarix.hub.mobile.android.ui.activities;

public interface BookingKeeperListener
{
        void bookingsToKeep(int amount);
}

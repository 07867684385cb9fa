/*
 * Returns the device's last cached location without asking for a fresh fix. It picks the best
 * enabled provider with fine accuracy, then with coarse accuracy, and finally falls back to the
 * passive provider; a missing location permission is caught and turns into a null result.
 */
package com.brinetec.key73345482.model;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

public class LocationHelper
{
    /**
     * Returns the last known geolocation as a Location object.
     * In order to get the location, permission to access location services must be set.
     */
    public static Location getBestLastLocation(Context context)
    {
        Location location = null;

        try
        {
            appContext = context;

            LocationManager locManager = (LocationManager)
                    appContext.getSystemService(Context.LOCATION_SERVICE);
            Criteria locCriteria = new Criteria();
            locCriteria.setAccuracy(Criteria.ACCURACY_FINE);
            // The true flag limits the choice to enabled providers, so null means none matches the
            // criteria.
            String bestProvider = locManager.getBestProvider(locCriteria, true);
            boolean validLocation = false;
            if (bestProvider != null)
            {
                String provider = bestProvider;
                location = locManager.getLastKnownLocation(provider);
                if (location != null)
                {
                    validLocation = true;
                }
            }

            // Retry the scan with lower accuracy
            if (!validLocation)
            {
                // Reached when no fine provider is enabled or that provider holds no cached
                // location.
                locCriteria = new Criteria();
                locCriteria.setAccuracy(Criteria.ACCURACY_COARSE);
                bestProvider = locManager.getBestProvider(locCriteria, true);
                validLocation = false;
                if (bestProvider != null)
                {
                    String provider = bestProvider;
                    location = locManager.getLastKnownLocation(provider);
                    if (location != null)
                        validLocation = true;
                }
            }

            // Fall back to the passive provider
            if (!validLocation)
            {
                // Clearing bestProvider keeps the re-read below from replacing the passive result,
                // which may itself be null.
                bestProvider = null;
                location = locManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }

            // Read the location again from the chosen provider
            if (bestProvider != null)
            {
                // When a fine or coarse provider was chosen, its cached location is read a second
                // time and that value is returned.
                String provider = bestProvider;
                location = locManager.getLastKnownLocation(provider);
            }
        }
        catch(SecurityException ex)
        {
            // A SecurityException from any of the manager calls, not only the first, ends in a
            // null location.
            Log.w("BrineTec", "Unable to receive location: permission not set.");
            location = null;
        }

        // Callers must handle null: no provider, no cached fix, or no permission.
        return location;
    }

    private static Context appContext = null;
}

// Stand-in for Google Tag Manager's TagManager: one per app, with its DataLayer, loading containers.
// There is no Tag Manager server here, so a load always reads the bundled default container.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TagManager {
    private static TagManager instance;

    private final Context context;
    private final DataLayer dataLayer = new DataLayer();

    private TagManager(Context context) {
        this.context = context;
    }

    /** One instance per application (a new application, as in each Robolectric test, gets a new one). */
    public static synchronized TagManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new TagManager(app);
        }
        return instance;
    }

    public DataLayer getDataLayer() {
        return dataLayer;
    }

    /** When on, every push is logged. */
    public void setVerboseLoggingEnabled(boolean enableVerboseLogging) {
        dataLayer.verbose = enableVerboseLogging;
    }

    /**
     * The default container is a properties text in res/raw. If it can't be read, the holder has
     * no container and a failure status.
     */
    public PendingResult<ContainerHolder> loadContainerPreferNonDefault(final String containerId,
                                                                       final int defaultContainerResourceId) {
        return new PendingResult<ContainerHolder>() {
            @Override
            protected ContainerHolder result() {
                Properties values = new Properties();
                try {
                    InputStream in = context.getResources().openRawResource(defaultContainerResourceId);
                    try {
                        values.load(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException | Resources.NotFoundException e) {
                    return new ContainerHolder(null, new Status(8, "default container " + containerId
                            + " not read: " + e));
                }
                return new ContainerHolder(new Container(values), new Status(0, "default container"));
            }
        };
    }
}

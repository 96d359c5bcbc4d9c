/*
 * Renders marker clusters for the clustering library onto a Google map without animation. Each
 * cluster set passed to onClustersChanged becomes a job on RenderHandler, which runs at most one
 * job at a time on its own background thread. The job hands marker placement and removal to
 * ClusterQueueHandler, which does the map work on the main looper in small batches while the job
 * thread waits for each phase to drain. The marker-to-cluster and marker-to-item maps are shared
 * between these threads and also route clicks set up in onAdd. Subclasses decide per cluster
 * whether to draw one cluster marker or one marker per item, and they fill in the marker options.
 */
package com.zendatia.mobile.android.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.SparseArray;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public abstract class ClusterRenderer<T extends ClusterItem> implements com.google.maps.android.clustering.view.ClusterRenderer<T> {
    private final com.google.maps.android.clustering.ClusterManager<T> clusterManager;
    private final GoogleMap googleMap;
    /**
     * Markers placed by the last finished job. A job thread mutates this set and then replaces it,
     * so it is backed by a concurrent map; wrappers are equal when they wrap the same marker.
     */
    private Set<MarkerWrapper> visibleMarkers = Collections.newSetFromMap(new ConcurrentHashMap<MarkerWrapper, Boolean>());

    /**
     * Three icon caches keyed by bucket; getIcon and putIcon pick one of them from their two
     * flags.
     */
    private SparseArray<BitmapDescriptor> cachedIconsAlt = new SparseArray<>();
    private SparseArray<BitmapDescriptor> cachedIcons = new SparseArray<>();
    private SparseArray<BitmapDescriptor> cachedClusterIcons = new SparseArray<>();

    /**
     * Item markers are kept across jobs, so an item that stays unclustered keeps its existing
     * marker instead of getting a new one.
     */
    private MarkerMap<T> markerMap = new MarkerMap<>();
    /**
     * Markers for Clusters.
     */
    private Map<Marker, Cluster<T>> clusterByMarker = new HashMap<>();
    /**
     * Reverse of clusterByMarker. Both are filled in placeMarkers and cleared together when
     * ClusterQueueHandler removes a marker.
     */
    private Map<Cluster<T>, Marker> markerByCluster = new HashMap<>();

    @Override
    public void onAdd() {
        // With no listener set this returns false, which lets the map run its default marker click
        // handling. A marker missing from markerMap reaches the listener as a null item.
        clusterManager.getMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return itemClickListener != null &&
                        itemClickListener.onClusterItemClick(markerMap.getItem(marker));
            }
        });

        clusterManager.getMarkerCollection().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (itemInfoWindowListener != null) {
                    itemInfoWindowListener.onClusterItemInfoWindowClick(markerMap.getItem(marker));
                }
            }
        });

        // A marker whose entry was already dropped from clusterByMarker reaches the listener as a
        // null cluster.
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return clusterClickListener != null &&
                        clusterClickListener.onClusterClick(clusterByMarker.get(marker));
            }
        });

        clusterManager.getClusterMarkerCollection().setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if (clusterInfoWindowListener != null) {
                    clusterInfoWindowListener.onClusterInfoWindowClick(clusterByMarker.get(marker));
                }
            }
        });
    }

    /**
     * isColorScooter wins over isAvailable: (3, true, false) and (3, true, true) both read
     * cachedClusterIcons at 3, while (3, false, true) reads cachedIconsAlt. A bucket not stored
     * yet gives null.
     */
    BitmapDescriptor getIcon(int bucket, boolean isColorScooter,boolean isAvailable) {
        SparseArray<BitmapDescriptor> descriptorSparseArray = isColorScooter ? cachedClusterIcons : (isAvailable? cachedIconsAlt:cachedIcons);
        return descriptorSparseArray.get(bucket);
    }

    /**
     * Uses the same cache choice as getIcon, so an icon stored under some flags is read back only
     * with the same flags. Any entry already held for the bucket is replaced.
     */
    void putIcon(BitmapDescriptor descriptor, int bucket, boolean isColorScooter,boolean isAvailable) {
        SparseArray<BitmapDescriptor> descriptorSparseArray = isColorScooter ? cachedClusterIcons : (isAvailable? cachedIconsAlt:cachedIcons);
        if(descriptorSparseArray.get(bucket)!=null){
            descriptorSparseArray.remove(bucket);
        }
        descriptorSparseArray.put(bucket, descriptor);
    }

    /**
     * Runs on the main looper right after a new cluster marker is added, when the marker is
     * already in clusterByMarker and markerByCluster.
     */
    protected void onClusterRendered(Cluster<T> cluster, Marker marker) {
    }

    /**
     * Runs before the cluster marker is added. The options already carry the cluster position, so
     * subclasses set the icon, anchor and similar values here.
     */
    protected abstract void onBeforeClusterRender(Cluster<T> cluster, MarkerOptions markerOptions);

    /**
     * Runs for every item marker in each job, whether the marker was just created or reused from
     * markerMap.
     */
    protected void onItemRendered(T item, Marker marker) {
    }

    /**
     * Runs only when an item has no marker yet, with the position already set.
     */
    protected abstract void onBeforeItemRender(T item, MarkerOptions markerOptions);

    /**
     * Called on the main looper for each cluster to choose between one cluster marker and one
     * marker per item.
     */
    protected abstract boolean shouldRenderAsCluster(Cluster<T> cluster);

    /**
     * Cluster set drawn by the last job that finished. A job whose set equals this one does no
     * marker work.
     */
    private Set<? extends Cluster<T>> currentItems;

    /**
     * Created during construction, so it is bound to the looper of the thread that constructs the
     * renderer and handles its messages there.
     */
    private final RenderHandler renderHandler = new RenderHandler();

    public ClusterRenderer(Context context, GoogleMap map, com.google.maps.android.clustering.ClusterManager<T> clusterManager) {
        googleMap = map;
        this.clusterManager = clusterManager;
    }

    /**
     * Empties the icon caches and all marker lookups but takes no marker off the map. Clearing
     * currentItems makes the next job's equality check fail for any non-empty set, so that job
     * places markers again. Item markers are then created anew because markerMap no longer knows
     * them, and the old ones, still in visibleMarkers, go through that job's removal phase.
     */
    public void clearCache() {
        cachedIconsAlt.clear();
        cachedIcons.clear();
        cachedClusterIcons.clear();

        clusterByMarker.clear();
        markerByCluster.clear();
        markerMap.markersByItem.clear();
        markerMap.itemsByMarker.clear();

        if (currentItems != null) {
            currentItems.clear();
        }
    }

    /**
     * This renderer places markers without animation, so there is nothing to switch.
     */
    @Override
    public void setAnimation(boolean animate) {
    }

    @Override
    public void onRemove() {
        clusterManager.getMarkerCollection().setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) null);
        clusterManager.getClusterMarkerCollection().setOnMarkerClickListener((GoogleMap.OnMarkerClickListener) null);
    }

    private com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<T> clusterClickListener;
    private com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener<T> clusterInfoWindowListener;
    private com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<T> itemClickListener;
    private com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener<T> itemInfoWindowListener;

    @Override
    public void setOnClusterClickListener(com.google.maps.android.clustering.ClusterManager.OnClusterClickListener<T> listener) {
        this.clusterClickListener = listener;
    }

    @Override
    public void setOnClusterInfoWindowClickListener(com.google.maps.android.clustering.ClusterManager.OnClusterInfoWindowClickListener<T> listener) {
        this.clusterInfoWindowListener = listener;
    }

    @Override
    public void setOnClusterItemClickListener(com.google.maps.android.clustering.ClusterManager.OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void setOnClusterItemInfoWindowClickListener(com.google.maps.android.clustering.ClusterManager.OnClusterItemInfoWindowClickListener<T> listener) {
        this.itemInfoWindowListener = listener;
    }

    @Override
    public void onClustersChanged(Set<? extends Cluster<T>> set) {
        // Only the newest set is kept: a later call made before the job starts replaces the
        // pending one.
        renderHandler.scheduleClustering(set);
    }

    /**
     * Message 0 asks to start the pending job. Message 1 reports that the running job has
     * finished.
     */
    @SuppressLint("HandlerLeak")
    private class RenderHandler extends Handler {
        private boolean busy = false;
        private ClusterJob pendingJob = null;

        public void scheduleClustering(Set<? extends Cluster<T>> set) {
            synchronized (this) {
                pendingJob = new ClusterJob(set);
            }
            this.sendEmptyMessage(0);
        }

        @Override
        public void handleMessage(Message msg) {
            // The job's callback sends 1. Clearing busy and sending 0 again starts any set that
            // arrived while the job was running.
            if (msg.what == 1) {
                this.busy = false; // Idle
                if (pendingJob != null) {
                    this.sendEmptyMessage(0); // Start pending job
                }
                return;
            }
            // Folds repeated start requests into this one.
            this.removeMessages(0);

            // While a job runs, the pending one waits for the finish message.
            if (busy) {
                return;
            }

            if (pendingJob == null) {
                return;
            }
            // Projection may be null if the app is offscreen
            Projection projection = googleMap.getProjection();
            // The pending job stays in place, so the next start message retries it.
            if (projection == null) {
                return;
            }

            ClusterJob job;

            // Taking the job and setting busy under the same lock that scheduleClustering uses
            // means a set scheduled meanwhile stays pending for the next round.
            synchronized (this) {
                job = pendingJob;
                pendingJob = null;
                busy = true;
            }

            job.setCallback(new Runnable() {
                @Override
                public void run() {
                    sendEmptyMessage(1);
                }
            });
            // Projection and zoom are read here on the handler's thread, and the worker thread
            // uses only the stored values.
            job.setProjection(projection);
            job.setZoom(googleMap.getCameraPosition().zoom);
            // Each job gets a new thread; busy keeps it the only one running.
            new Thread(job).start();
        }
    }

    private class ClusterJob implements Runnable {
        private Projection projection;
        private float zoom;
        private Runnable callback;

        final Set<? extends Cluster<T>> clusterItems;

        private ClusterJob(Set<? extends Cluster<T>> set) {
            this.clusterItems = set;
        }

        public void setZoom(float z) {
            zoom = z;
        }

        public void setProjection(Projection p) {
            projection = p;
        }

        public void setCallback(Runnable c) {
            callback = c;
        }

        @Override
        @SuppressLint("NewApi")
        public void run() {
            try{
                // Set equality compares elements, so an equal set from a new call still skips
                // placement. The callback still runs so the handler clears busy.
                if (clusterItems.equals(ClusterRenderer.this.currentItems)) {
                    callback.run();
                    return;
                }

                ClusterQueueHandler queueHandler = new ClusterQueueHandler();

                // This is the live visibleMarkers set, not a copy. The removeAll below cuts it
                // down to the markers that the new set no longer uses.
                final Set<MarkerWrapper> markersToRemove = ClusterRenderer.this.visibleMarkers;
                // The visible bounds decide only queue priority, not whether a cluster is placed.
                LatLngBounds visibleBounds = projection.getVisibleRegion().latLngBounds;
                Set<MarkerWrapper> newMarkers = Collections.newSetFromMap(new ConcurrentHashMap<MarkerWrapper, Boolean>());

                // Queue every cluster for placement, visible ones with priority.
                for (Cluster<T> cluster : clusterItems) {
                    queueHandler.enqueueCluster(visibleBounds.contains(cluster.getPosition()), new ClusterPlacement(cluster, newMarkers));
                }

                // Blocks this worker thread until the main looper has placed every cluster, so
                // newMarkers is complete before the comparison below.
                queueHandler.drainQueues();

                // Remove markers present in both sets.
                markersToRemove.removeAll(newMarkers);

                // Iterate through the markers on screen that aren't part of the new set
                // and enqueue them for removal.
                for (MarkerWrapper wrapper : markersToRemove) {
                    // Uses the position captured when the wrapper was made, so leftovers off
                    // screen go to the low-priority removal queue.
                    queueHandler.enqueueMarker(visibleBounds.contains(wrapper.position), wrapper.marker);
                }

                // Waits for all removals before the new state is published.
                queueHandler.drainQueues();

                // Published only after both phases, so the next job compares against, and removes
                // from, markers that are really on the map.
                visibleMarkers = newMarkers;
                currentItems = clusterItems;

                callback.run();
            }catch (Exception e){
                // An exception that ends the job early is only logged at debug level;
                // visibleMarkers and currentItems then keep their previous values.
                com.orhanobut.logger.Logger.d((Object) ("CustomClusterRenderer run error " + e.getMessage()));
            }
        }
    }

    /**
     * Pairs one cluster with the set that collects the markers a job keeps. placeMarkers runs on
     * the main looper, called from ClusterQueueHandler.
     */
    private class ClusterPlacement {

        private final Cluster<T> cluster;
        private final Set<MarkerWrapper> markerSet;

        public ClusterPlacement(Cluster<T> cluster, Set<MarkerWrapper> markers) {
            this.cluster = cluster;
            markerSet = markers;
        }

        private void placeMarkers(ClusterQueueHandler queueHandler) {
            // A cluster marker is always added fresh. The previous job's marker for the cluster is
            // not reused, so it is taken off in this job's removal phase.
            if (shouldRenderAsCluster(cluster)) {
                MarkerOptions markerOptions = new MarkerOptions().position(cluster.getPosition());
                onBeforeClusterRender(cluster, markerOptions);
                Marker marker = clusterManager.getClusterMarkerCollection().addMarker(markerOptions);
                clusterByMarker.put(marker, cluster);
                markerByCluster.put(cluster, marker);
                MarkerWrapper markerWrapper = new MarkerWrapper(marker);
                onClusterRendered(cluster, marker);
                markerSet.add(markerWrapper);
            } else {
                for (T item : cluster.getItems()) {
                    // Reusing the marker keeps the item on the map across jobs. The new wrapper
                    // equals the old one in visibleMarkers because equality goes by marker, so
                    // removeAll keeps it from being removed.
                    Marker marker = markerMap.getMarker(item);
                    MarkerWrapper markerWrapper;
                    if (marker == null) {
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(item.getPosition());
                        onBeforeItemRender(item, markerOptions);
                        marker = clusterManager.getMarkerCollection().addMarker(markerOptions);
                        markerWrapper = new MarkerWrapper(marker);
                        markerMap.put(item, marker);
                    } else {
                        markerWrapper = new MarkerWrapper(marker);
                    }
                    onItemRendered(item, marker);
                    markerSet.add(markerWrapper);
                }
            }
        }
    }

    /**
     * Bound to the main looper, where markers are added and removed. Placements and removals each
     * have an on-screen (priority) queue and an off-screen queue. The lock guards all four queues
     * and the drained condition.
     */
    @SuppressLint("HandlerLeak")
    private class ClusterQueueHandler extends Handler implements MessageQueue.IdleHandler {
        private final Lock lock = new ReentrantLock();
        private final Condition drained = lock.newCondition();
        private boolean idleScheduled;
        private Queue<ClusterPlacement> clustersToPlace = new LinkedList<>();
        private Queue<ClusterPlacement> clustersToPlacePriority = new LinkedList<>();
        private Queue<Marker> clustersToRemove = new LinkedList<>();
        private Queue<Marker> clustersToRemovePriority = new LinkedList<>();

        private ClusterQueueHandler() {
            super(Looper.getMainLooper());
        }

        public void enqueueCluster(boolean priority, ClusterPlacement placement) {
            lock.lock();
            // Sending before adding still works, because handleMessage takes the same lock and so
            // sees the entry once this method unlocks.
            this.sendEmptyMessage(0);
            if (priority) {
                clustersToPlacePriority.add(placement);
            } else {
                clustersToPlace.add(placement);
            }
            lock.unlock();
        }

        public void enqueueMarker(boolean priority, Marker marker) {
            lock.lock();
            this.sendEmptyMessage(0);
            if (priority) {
                clustersToRemovePriority.add(marker);
            } else {
                clustersToRemove.add(marker);
            }
            lock.unlock();
        }

        public boolean hasPendingWork() {
            lock.lock();
            try {
                return !clustersToPlace.isEmpty() || !clustersToPlacePriority.isEmpty() ||
                        !clustersToRemovePriority.isEmpty() || !clustersToRemove.isEmpty();
            } finally {
                lock.unlock();
            }
        }

        /**
         * Called from the job thread. Each round sends a start message and waits until
         * handleMessage signals that all four queues are empty; checking again under the lock
         * avoids waiting for a signal that was already sent. An InterruptedException becomes a
         * RuntimeException, which ClusterJob.run catches and logs.
         */
        public void drainQueues() {
            while (hasPendingWork()) {
                sendEmptyMessage(0);
                lock.lock();
                try {
                    if (hasPendingWork()) {
                        drained.await();
                    }
                } catch (InterruptedException ex) {
                    throw new RuntimeException(ex);
                } finally {
                    lock.unlock();
                }
            }
        }

        @SuppressWarnings("ConstantConditions")
        @Override
        public void handleMessage(Message message) {
            // While work remains, the idle handler posts a start message whenever the main looper
            // goes idle, which keeps batches moving between the delayed messages.
            if (!idleScheduled) {
                Looper.myQueue().addIdleHandler(this);
                idleScheduled = true;
            }
            this.removeMessages(0);

            lock.lock();
            try {
                // At most ten queue operations run per message, which keeps each main-looper turn
                // short; for example, 25 placements take three messages.
                for (int i = 0; i < 10; i++) {
                    // Visible markers are removed first.
                    if (!clustersToRemovePriority.isEmpty()) {
                        Marker marker = clustersToRemovePriority.poll();
                        // For an item marker the cluster lookup gives null and removing null is a
                        // no-op; likewise markerMap.remove changes nothing for a cluster marker.
                        Cluster<T> cluster = clusterByMarker.get(marker);
                        markerByCluster.remove(cluster);
                        markerMap.remove(marker);
                        clusterByMarker.remove(marker);
                        clusterManager.getMarkerManager().remove(marker);
                    }
                    // Then visible clusters are placed.
                    else if (!clustersToPlacePriority.isEmpty()) {
                        clustersToPlacePriority.poll().placeMarkers(this);
                    }
                    // Then clusters outside the visible region.
                    else if (!clustersToPlace.isEmpty()) {
                        clustersToPlace.poll().placeMarkers(this);
                    }
                    // Finally, any remaining markers can be removed.
                    else if (!clustersToRemove.isEmpty()) {
                        Marker marker = clustersToRemove.poll();
                        Cluster<T> cluster = clusterByMarker.get(marker);
                        markerByCluster.remove(cluster);
                        markerMap.remove(marker);
                        clusterByMarker.remove(marker);
                        clusterManager.getMarkerManager().remove(marker);
                    } else {
                        break;
                    }
                }
                // Once every queue is empty, the idle handler is dropped and the waiting job
                // thread is woken. Otherwise the next batch runs after 10 ms, or sooner if the
                // looper goes idle.
                if (!hasPendingWork()) {
                    idleScheduled = false;
                    Looper.myQueue().removeIdleHandler(this);
                    drained.signalAll();
                } else {
                    this.sendEmptyMessageDelayed(0, 10);
                }
            } finally {
                lock.unlock();
            }
        }

        @Override
        public boolean queueIdle() {
            this.sendEmptyMessage(0);
            return true;
        }
    }

    /**
     * Holds a marker together with its position, read when the wrapper is made on the main looper,
     * so the job thread can test visibility without calling into the marker. Equality and hash use
     * only the marker.
     */
    private static class MarkerWrapper {
        private final Marker marker;
        private LatLng position;

        private MarkerWrapper(Marker marker) {
            this.marker = marker;
            position = marker.getPosition();
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof MarkerWrapper && marker.equals(((MarkerWrapper) other).marker);
        }

        @Override
        public int hashCode() {
            return marker.hashCode();
        }
    }

    /**
     * Two maps that put and remove keep in step, so a marker can be found from its item and an
     * item from its marker.
     */
    private static class MarkerMap<T> {
        private Map<T, Marker> markersByItem = new HashMap<>();
        private Map<Marker, T> itemsByMarker = new HashMap<>();

        public Marker getMarker(T item) {
            return markersByItem.get(item);
        }

        public T getItem(Marker marker) {
            return itemsByMarker.get(marker);
        }

        public void put(T item, Marker marker) {
            markersByItem.put(item, marker);
            itemsByMarker.put(marker, item);
        }

        /**
         * For a marker not held here, the item lookup is null and removing a null key from
         * markersByItem changes nothing.
         */
        public void remove(Marker marker) {
            T item = itemsByMarker.get(marker);
            itemsByMarker.remove(marker);
            markersByItem.remove(item);
        }
    }
}

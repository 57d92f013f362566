/*
 * Swaps the login listener of a CacheOwner: it first unregisters the marker the owner holds, then
 * picks a replacement from the config types. Primary type 0 gives a PlayerJoinListener over the
 * primary data, and secondary type 1 gives a SecondaryReadyMarker over the secondary data. When no
 * type fits, the owner's retry task is scheduled again. Otherwise the chosen marker is stored and
 * registered with the host.
 */
package welsara;

final class LoginListenerTask implements Runnable
{
    protected final transient CharSequence sequence;
    protected final transient CacheOwner owner;
    protected static transient String token = "82400";
    
    LoginListenerTask(final CacheOwner owner, final CharSequence sequence) {
        this.owner = owner;
        this.sequence = sequence;
    }
    
    @Override
    public final void run() {
        final boolean flag = Connection2.isFlagged();
        final ReadyMarker old;
        final ReadyMarker next;

            // The old marker is removed before anything else, so it stops handling events whether
            // or not a replacement follows.
            try {
                if ((old = this.owner.activeMarker) != null) {
                    this.owner.host.unregisterListeners(new ReadyMarker[]{old});
                }
            } catch (WrappedException ex) {
                Diagnostics.beforeRethrow();
                throw finalCatch(ex);
            }
            // Without the flag, a null sequence ends the run right after the removal and leaves no
            // listener registered.
            while (this.sequence == null && !flag) {
                return;
            }
            int type;
            try {
                type = CacheOwner.primaryConfig(this.owner).getType();
            } catch (WrappedException ex) {
                Diagnostics.beforeRethrow();
                throw finalCatch(ex);
            }
            if (type == 0 && !flag) {
                next = new PlayerJoinListener(CacheOwner.primaryData(this.owner));
            }
            else {
                if (!flag) {
                    try {
                        type = CacheOwner.secondaryConfig(this.owner).getType();
                    } catch (WrappedException ex) {
                        Diagnostics.beforeRethrow();
                        throw finalCatch(ex);
                    }
                }
                // Any type other than 1 leaves no fitting listener, so the retry is scheduled with
                // 2. activeMarker still points at the marker that was just unregistered.
                if (type != 1) {
                    this.owner.retryTask.schedule(2L);
                    return;
                }
                next = new SecondaryReadyMarker(CacheOwner.secondaryData(this.owner));
                if (flag) {
                    this.owner.retryTask.schedule(2L);
                    return;
                }
            }
            // The field is set before registration so that the next run finds this marker and
            // unregisters it.
            this.owner.activeMarker = next;
            this.owner.host.registerListeners(new ReadyMarker[]{next});


    }
    
    private static final WrappedException finalCatch(final WrappedException ex1) {
        return ex1;
    }
}

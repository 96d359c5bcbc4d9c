/*
 * Binds the scooter list screen's views to a ScootersListViewModel and keeps them in step with the
 * model's observable parts. Each observed object is registered under a local slot. Its change
 * callbacks OR bits into one dirtyFlags mask and return true so a rebind is scheduled.
 * executeBindings takes and clears that mask under the lock, reads from the view model only the
 * values whose bits are set, and writes only the matching views, so one field change touches a few
 * setters rather than the whole screen. Three included layouts are owned as child bindings; they
 * get their models during the pass and are flushed at its end.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.adapters.RecyclerViewBindings;
import com.zendatia.mobile.android.common.state.ColorListViewModel;
import com.zendatia.mobile.android.common.state.ListStateViewModel;
import com.zendatia.mobile.android.common.state.RideTimeRestrictionHelper;
import com.zendatia.mobile.android.rental.controller.ScootersAdapter;
import com.zendatia.mobile.android.rental.viewmodel.ScootersListViewModel;

/**
 * The ViewDataBinding base class decides when executeBindings runs; this class only records what
 * changed and applies it.
 */
public class ScootersListBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sIncludes;
    @Nullable
    private static final IncludedLayouts sViewsWithIds;
    /**
     * Pending-change mask shared by the change callbacks and executeBindings, and read or written
     * only inside synchronized(this). Bits 0–7 mean an observed object was replaced, bits 8–31
     * mean one of its fields changed, and bit 32 (4294967296, 0x100000000) forces every setter to
     * run. It starts at -1, but the constructor's invalidateAll replaces that with the bit-32
     * marker.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private ScootersListViewModel viewModel;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Child binding for the included progress layout; it receives the loading model from
     * getLoadingState.
     */
    @Nullable
    private final ProgressBarBinding progressInclude;
    @Nullable
    public final StatusTextBinding firstRideRestrictionInclude;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView timeText;
    /**
     * Shown only in the LIST view state; its adapter, padding, snapping and layout settings all
     * come from the list state object.
     */
    @NonNull
    public final RecyclerView listView;
    /**
     * Receives the same loading model as progressInclude, plus two fixed string resources on a
     * full rebind.
     */
    @Nullable
    private final AdHeaderBinding blockMessageInclude;
    @NonNull
    private final LinearLayout detailRow;
    @NonNull
    private final LinearLayout emptyRow;
    @NonNull
    private final LinearLayout lockedRow;
    @NonNull
    private final ImageView statusIcon;
    @NonNull
    private final TextView detailText;
    @NonNull
    private final ImageView iconView;
    @NonNull
    private final TextView statusDetailText;
    @NonNull
    public final TextView titleText;
    @NonNull
    private final RelativeLayout container;

    /**
     * The 8 passed to super is the number of observable slots, matching localFieldId 0 to 7 in
     * onFieldChange. The 18 is the size of the array that mapBindings fills with views and
     * included bindings. Clearing each view's tag after the cast removes the binding marker used
     * to find it, and setContainedBinding ties each include to this binding. invalidateAll has to
     * come last because it calls into the included bindings, which are only assigned above it.
     */
    public ScootersListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 8);
        Object[] bindings = mapBindings(bindingComponent, view, 18, sViewsWithIds, sIncludes);
        this.statusText = (TextView)bindings[4];
        this.statusText.setTag(null);
        this.timeText = (TextView)bindings[2];
        this.timeText.setTag(null);
        this.titleText = (TextView)bindings[5];
        this.titleText.setTag(null);
        this.progressBar = (ProgressBar)bindings[8];
        this.progressBar.setTag(null);
        this.progressInclude = (ProgressBarBinding)bindings[15];
        this.setContainedBinding(this.progressInclude);
        this.container = (RelativeLayout)bindings[0];
        this.container.setTag(null);
        this.blockMessageInclude = (AdHeaderBinding)bindings[17];
        this.setContainedBinding(this.blockMessageInclude);
        this.iconView = (ImageView)bindings[10];
        this.iconView.setTag(null);
        this.detailText = (TextView)bindings[11];
        this.detailText.setTag(null);
        this.detailRow = (LinearLayout)bindings[12];
        this.detailRow.setTag(null);
        this.statusIcon = (ImageView)bindings[13];
        this.statusIcon.setTag(null);
        this.statusDetailText = (TextView)bindings[14];
        this.statusDetailText.setTag(null);
        this.lockedRow = (LinearLayout)bindings[6];
        this.lockedRow.setTag(null);
        this.emptyRow = (LinearLayout)bindings[9];
        this.emptyRow.setTag(null);
        this.rootView = (ConstraintLayout)bindings[1];
        this.rootView.setTag(null);
        this.listView = (RecyclerView)bindings[7];
        this.listView.setTag(null);
        this.firstRideRestrictionInclude = (StatusTextBinding)bindings[16];
        this.setContainedBinding(this.firstRideRestrictionInclude);
        this.hintText = (TextView)bindings[3];
        this.hintText.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    // Field id 0 stands for the whole object; 52 marks its text and 63 its visibility.
    private boolean onChangeCurrentScooter(ItemState currentScooter, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                // Bit 1 is part of both currentScooter masks in executeBindings, so a replaced
                // object rereads its text and its visibility.
                this.dirtyFlags |= 1L;
            }

            return true;
        } else if(fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 256L;
            }

            return true;
        } else if(fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 512L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only the whole object (bit 2) and its visibility (bit 1024) are watched, because
     * executeBindings uses this object only for titleText's visibility. A text change returns
     * false and schedules nothing.
     */
    private boolean onChangeRentalStatus(ItemState rentalStatus, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }

            return true;
        } else if(fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 1024L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same pattern as onChangeCurrentScooter with bits 4, 2048 and 4096. These feed
     * hintText's text and visibility.
     */
    private boolean onChangeScooterLocked(ItemState scooterLocked, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }

            return true;
        } else if(fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 2048L;
            }

            return true;
        } else if(fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 4096L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Only replacing the whole loading model (bit 8) matters here, because the model is passed
     * unchanged to two included bindings.
     */
    private boolean onChangeProgress(ColorListViewModel progress, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    // Every observed field of the list state gets its own dirty bit.
    private boolean onChangeListState(ListStateViewModel<ScootersAdapter> listState, int fieldId) {
        // For example, field 49 sets 16384 (0x4000). That bit appears only in the view-state mask
        // 0x100004090, so the next pass recomputes the four state-driven visibilities and leaves
        // the adapter, padding and other list settings alone.
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 16L;
            }

            return true;
        } else if(fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 8192L;
            }

            return true;
        } else if(fieldId == 49) {
            synchronized(this) {
                this.dirtyFlags |= 16384L;
            }

            return true;
        } else if(fieldId == 1) {
            synchronized(this) {
                this.dirtyFlags |= 32768L;
            }

            return true;
        } else if(fieldId == 10) {
            synchronized(this) {
                this.dirtyFlags |= 65536L;
            }

            return true;
        } else if(fieldId == 22) {
            synchronized(this) {
                this.dirtyFlags |= 131072L;
            }

            return true;
        } else if(fieldId == 29) {
            synchronized(this) {
                this.dirtyFlags |= 262144L;
            }

            return true;
        } else if(fieldId == 30) {
            synchronized(this) {
                this.dirtyFlags |= 524288L;
            }

            return true;
        } else if(fieldId == 31) {
            synchronized(this) {
                this.dirtyFlags |= 1048576L;
            }

            return true;
        } else if(fieldId == 36) {
            synchronized(this) {
                this.dirtyFlags |= 2097152L;
            }

            return true;
        } else if(fieldId == 37) {
            synchronized(this) {
                this.dirtyFlags |= 4194304L;
            }

            return true;
        } else if(fieldId == 44) {
            synchronized(this) {
                this.dirtyFlags |= 8388608L;
            }

            return true;
        } else if(fieldId == 47) {
            synchronized(this) {
                this.dirtyFlags |= 16777216L;
            }

            return true;
        } else if(fieldId == 48) {
            synchronized(this) {
                this.dirtyFlags |= 33554432L;
            }

            return true;
        } else if(fieldId == 17) {
            synchronized(this) {
                this.dirtyFlags |= 67108864L;
            }

            return true;
        } else if(fieldId == 18) {
            synchronized(this) {
                this.dirtyFlags |= 134217728L;
            }

            return true;
        } else if(fieldId == 34) {
            synchronized(this) {
                this.dirtyFlags |= 268435456L;
            }

            return true;
        } else if(fieldId == 35) {
            synchronized(this) {
                this.dirtyFlags |= 536870912L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 128 is in every mask tested in executeBindings, so a whole-object change on the view
     * model refreshes every value derived from it. Any other field id on it returns false.
     */
    private boolean onChangeViewModel(ScootersListViewModel viewModel, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 128L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses bits 32, 1073741824 (2^30) and 2147483648 (2^31) for the object, text and visibility
     * behind timeText. These are the last bits below the full-rebind marker, which is why masks
     * such as 0x1c00000a0 reach up to them.
     */
    private boolean onChangeScooterReserved(ItemState scooterReserved, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 32L;
            }

            return true;
        } else if(fieldId == 52) {
            synchronized(this) {
                this.dirtyFlags |= 1073741824L;
            }

            return true;
        } else if(fieldId == 63) {
            synchronized(this) {
                this.dirtyFlags |= 2147483648L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 64 is left out of the outer mask 0x1ffffffbf and out of every setter mask. A pass with
     * only this bit set therefore reads nothing and only flushes the included bindings at the end.
     */
    private boolean onChangeFirstRideRestriction(StatusTextBinding firstRideRestriction, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 64L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        case 0:
            return this.onChangeCurrentScooter((ItemState)object, fieldId);
        case 2:
            return this.onChangeScooterLocked((ItemState)object, fieldId);
        case 1:
            return this.onChangeRentalStatus((ItemState)object, fieldId);
        case 3:
            return this.onChangeProgress((ColorListViewModel)object, fieldId);
        case 4:
            return this.onChangeListState((ListStateViewModel)object, fieldId);
        case 5:
            return this.onChangeScooterReserved((ItemState)object, fieldId);
        case 6:
            return this.onChangeFirstRideRestriction((StatusTextBinding)object, fieldId);
        case 7:
            return this.onChangeViewModel((ScootersListViewModel)object, fieldId);
        default:
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The mask is copied and zeroed in one locked block. A change that arrives during the pass
        // sets fresh bits for a later pass instead of being wiped by this one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        // Read once into a local so the whole pass works from a single view model reference.
        ScootersListViewModel viewModel = this.viewModel;
        CharSequence currentScooterText;
        CharSequence scooterReservedText;
        ColorListViewModel progress;
        String listStateStatusDetailText;
        ScootersAdapter listStateAdapter;
        Integer listStatePaddingEnd;
        Integer listStatePaddingStart;
        Boolean listStateNestedScrollingEnabled;
        Integer listStateItemSpacing;
        SnapHelper listStateSnapHelper;
        RecyclerView.ItemAnimator listStateItemAnimator;
        RecyclerView.LayoutManager listStateLayoutManager;
        RecyclerView.ItemDecoration listStateItemDecoration;
        RideTimeRestrictionHelper rideTimeRestriction;
        CharSequence scooterLockedText;
        int currentScooterVisibility;
        int scooterReservedVisibility;
        int rentalStatusVisibility;
        int progressBarVisibility;
        int detailRowVisibility;
        int emptyRowVisibility;
        int listViewVisibility;
        int listStateIconRes;
        int listStateStatusIconRes;
        int lockedRowVisibility;
        boolean listStateClipToPadding;
        boolean listStateHasFixedSize;
        int scooterLockedVisibility;
        String listStateDetailText;
        // The outer mask covers every bit from 0 to 32 except 64. When it misses, every local
        // takes the defaults in the final else branch, and no setter below fires because each
        // setter mask is a subset of these bits.
        if((dirtyFlags & 0x1ffffffbfL) != 0L) {
            // 0x100000381 is the marker plus 0x200 (visibility), 0x100 (text), 0x80 (view model)
            // and 0x1 (object). Any one of them refetches the object.
            if((dirtyFlags & 0x100000381L) != 0L) {
                ItemState currentScooter;
                if(viewModel != null) {
                    currentScooter = viewModel.getNameField();
                } else {
                    currentScooter = null;
                }

                // Registering on every read moves the slot-0 listener to whatever object the view
                // model now returns, and drops it when that is null.
                this.updateRegistration(0, currentScooter);
                long visibilityFlags = dirtyFlags & 0x100000281L;
                if(visibilityFlags != 0L) {
                    boolean visible;
                    if(currentScooter != null) {
                        visible = currentScooter.isVisible();
                    } else {
                        visible = false;
                    }

                    // 0 and 8 are View.VISIBLE and View.GONE, so a null object hides statusText.
                    currentScooterVisibility = visible ? 0 : 8;
                    // Records the branch taken in bit 44 or 43. Every mask tested later stays
                    // below bit 33, so this bit, and the other high bits set further down, never
                    // change which views are written.
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 17592186044416L : 8796093022208L) : dirtyFlags;
                } else {
                    currentScooterVisibility = 0;
                }

                // The text mask leaves out 0x200. A visibility-only change leaves
                // currentScooterText null, the matching setText below is skipped as well, and the
                // old text stays on screen.
                if((dirtyFlags & 0x100000181L) != 0L && currentScooter != null) {
                    currentScooterText = currentScooter.getText();
                } else {
                    currentScooterText = null;
                }
            } else {
                currentScooterText = null;
                currentScooterVisibility = 0;
            }

            long rentalStatusFlags = dirtyFlags & 0x100000482L;
            // rentalStatus drives only titleText's visibility, so no text is read from it.
            if(rentalStatusFlags != 0L) {
                ItemState rentalStatus;
                if(viewModel != null) {
                    rentalStatus = viewModel.getAddressField();
                } else {
                    rentalStatus = null;
                }

                this.updateRegistration(1, rentalStatus);
                boolean visible;
                if(rentalStatus != null) {
                    visible = rentalStatus.isVisible();
                } else {
                    visible = false;
                }

                if(rentalStatusFlags != 0L) {
                    dirtyFlags |= visible ? 274877906944L : 137438953472L;
                }

                if(!visible) {
                    rentalStatusVisibility = 8;
                } else {
                    rentalStatusVisibility = 0;
                }
            } else {
                rentalStatusVisibility = 0;
            }

            // 0x100001884 holds the object bit 4, text 0x800, visibility 0x1000, the view model
            // bit and the marker.
            if((dirtyFlags & 0x100001884L) != 0L) {
                ItemState scooterLocked;
                if(viewModel != null) {
                    scooterLocked = viewModel.getBonusField();
                } else {
                    scooterLocked = null;
                }

                this.updateRegistration(2, scooterLocked);
                long visibilityFlags = dirtyFlags & 0x100001084L;
                if(visibilityFlags != 0L) {
                    boolean visible;
                    if(scooterLocked != null) {
                        visible = scooterLocked.isVisible();
                    } else {
                        visible = false;
                    }

                    scooterLockedVisibility = visible ? 0 : 8;
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 1099511627776L : 549755813888L) : dirtyFlags;
                } else {
                    scooterLockedVisibility = 0;
                }

                if((dirtyFlags & 0x100000884L) != 0L && scooterLocked != null) {
                    scooterLockedText = scooterLocked.getText();
                } else {
                    scooterLockedText = null;
                }
            } else {
                scooterLockedText = null;
                scooterLockedVisibility = 0;
            }

            // The loading model is fetched and re-registered in slot 3 only when the view model,
            // the object itself or the marker changed.
            if((dirtyFlags & 0x100000088L) != 0L) {
                if(viewModel != null) {
                    progress = viewModel.getLoadingState();
                } else {
                    progress = null;
                }

                this.updateRegistration(3, progress);
            } else {
                progress = null;
            }

            // 0x13fffe090 spans the marker, the view model bit, object bit 16 and every list field
            // bit from 0x2000 (field 63) up to 0x20000000 (field 35).
            if((dirtyFlags & 0x13fffe090L) != 0L) {
                ListStateViewModel listState;
                if(viewModel != null) {
                    listState = viewModel.getScootersList();
                } else {
                    listState = null;
                }

                this.updateRegistration(4, listState);
                listStatePaddingStart = (dirtyFlags & 0x100400090L) != 0L && listState != null ? listState.getPaddingStart() : null;
                // Fields 22, 29, 30 and 31 share the mask 0x1001e0090. A change to any one of them
                // rereads all four values, because setupRecyclerView below takes them in one call.
                if((dirtyFlags & 0x1001e0090L) != 0L && listState != null) {
                    listStateItemDecoration = listState.itemDecoration;
                    listStateLayoutManager = listState.getLayoutManager();
                    listStateItemAnimator = listState.itemAnimator;
                    listStateHasFixedSize = listState.isAnimate();
                } else {
                    listStateItemAnimator = null;
                    listStateItemDecoration = null;
                    listStateLayoutManager = null;
                    listStateHasFixedSize = false;
                }

                // Each remaining list value has its own field bit, so only the property that
                // changed is reread; when listState is null it falls back to null, false or 0.
                listStateClipToPadding = (dirtyFlags & 0x100010090L) != 0L && listState != null ? listState.isScrollable() : false;
                listStateSnapHelper = (dirtyFlags & 0x102000090L) != 0L && listState != null ? listState.getSnapHelper() : null;
                if((dirtyFlags & 0x104000090L) != 0L && listState != null) {
                    listStateIconRes = listState.messageRes;
                } else {
                    listStateIconRes = 0;
                }

                if((dirtyFlags & 0x120000090L) != 0L && listState != null) {
                    listStateStatusDetailText = listState.subtitle;
                } else {
                    listStateStatusDetailText = null;
                }

                // lockedRow's visibility follows listState.isVisible(), and a null listState hides
                // it.
                long visibilityFlags = dirtyFlags & 0x100002090L;
                if(visibilityFlags != 0L) {
                    boolean visible;
                    if(listState != null) {
                        visible = listState.isVisible();
                    } else {
                        visible = false;
                    }

                    if(visibilityFlags != 0L) {
                        dirtyFlags |= visible ? 70368744177664L : 35184372088832L;
                    }

                    if(!visible) {
                        lockedRowVisibility = 8;
                    } else {
                        lockedRowVisibility = 0;
                    }
                } else {
                    lockedRowVisibility = 0;
                }

                long viewStateFlags = dirtyFlags & 0x100004090L;
                if(viewStateFlags != 0L) {
                    ListStateViewModel.ViewState viewState;
                    if(listState != null) {
                        viewState = listState.state;
                    } else {
                        viewState = null;
                    }

                    // For example, state LIST gives listView 0 and the other three views 8. A null
                    // listState or a null state matches none of the four constants, so all four
                    // views are GONE. No more than one of them can be visible, since a value
                    // equals at most one constant.
                    boolean offline = viewState == ListStateViewModel.ViewState.OFFLINE;
                    boolean inProgress = viewState == ListStateViewModel.ViewState.PROGRESS;
                    boolean empty = viewState == ListStateViewModel.ViewState.EMPTY;
                    boolean list = viewState == ListStateViewModel.ViewState.LIST;
                    if(viewStateFlags != 0L) {
                        dirtyFlags |= offline ? 68719476736L : 34359738368L;
                    }

                    if((dirtyFlags & 0x100004090L) != 0L) {
                        dirtyFlags |= inProgress ? 1125899906842624L : 562949953421312L;
                    }

                    if((dirtyFlags & 0x100004090L) != 0L) {
                        dirtyFlags |= empty ? 17179869184L : 8589934592L;
                    }

                    dirtyFlags = (dirtyFlags & 0x100004090L) != 0L ? dirtyFlags | (list ? 281474976710656L : 140737488355328L) : dirtyFlags;
                    detailRowVisibility = offline ? 0 : 8;
                    progressBarVisibility = inProgress ? 0 : 8;
                    emptyRowVisibility = empty ? 0 : 8;
                    if(list) {
                        listViewVisibility = 0;
                    } else {
                        listViewVisibility = 8;
                    }
                } else {
                    // Reached only when no view-state bit is set. These defaults are never
                    // applied, because the setters for these views test the same mask.
                    listViewVisibility = 0;
                    progressBarVisibility = 0;
                    detailRowVisibility = 0;
                    emptyRowVisibility = 0;
                }

                // title goes to detailText and subtitle goes to statusDetailText.
                listStateDetailText = (dirtyFlags & 0x108000090L) != 0L && listState != null ? listState.title : null;
                if((dirtyFlags & 0x101000090L) != 0L && listState != null) {
                    listStateItemSpacing = listState.scrollPosition;
                } else {
                    listStateItemSpacing = null;
                }

                if((dirtyFlags & 0x110000090L) != 0L && listState != null) {
                    listStateStatusIconRes = listState.pageSize;
                } else {
                    listStateStatusIconRes = 0;
                }

                listStatePaddingEnd = (dirtyFlags & 0x100200090L) != 0L && listState != null ? listState.getPaddingEnd() : null;
                if((dirtyFlags & 0x100008090L) != 0L && listState != null) {
                    // listState is held as a raw type here, so its adapter field needs an explicit
                    // cast to ScootersAdapter.
                    listStateAdapter = (ScootersAdapter)listState.adapter;
                } else {
                    listStateAdapter = null;
                }

                if((dirtyFlags & 0x100800090L) != 0L && listState != null) {
                    listStateNestedScrollingEnabled = listState.loading;
                } else {
                    listStateNestedScrollingEnabled = null;
                }
            } else {
                // No list bit is set in this branch, and every list setter mask is made of those
                // bits, so none of these defaults reaches a view.
                listStateDetailText = null;
                listStateAdapter = null;
                listStateLayoutManager = null;
                listStateNestedScrollingEnabled = null;
                listStatePaddingStart = null;
                listStateSnapHelper = null;
                listStatePaddingEnd = null;
                listStateItemDecoration = null;
                listStateItemAnimator = null;
                listStateStatusDetailText = null;
                listStateItemSpacing = null;
                emptyRowVisibility = 0;
                progressBarVisibility = 0;
                detailRowVisibility = 0;
                listStateIconRes = 0;
                listStateClipToPadding = false;
                lockedRowVisibility = 0;
                listStateHasFixedSize = false;
                listViewVisibility = 0;
                listStateStatusIconRes = 0;
            }

            // 0x1c00000a0 is the marker plus bits 2^31 (visibility), 2^30 (text), 0x80 (view
            // model) and 0x20 (object).
            if((dirtyFlags & 0x1c00000a0L) != 0L) {
                ItemState scooterReserved;
                if(viewModel != null) {
                    scooterReserved = viewModel.getBonusInfoField();
                } else {
                    scooterReserved = null;
                }

                this.updateRegistration(5, scooterReserved);
                scooterReservedText = (dirtyFlags & 0x1400000a0L) != 0L && scooterReserved != null ? scooterReserved.getText() : null;
                long visibilityFlags = dirtyFlags & 0x1800000a0L;
                if(visibilityFlags != 0L) {
                    boolean visible;
                    if(scooterReserved != null) {
                        visible = scooterReserved.isVisible();
                    } else {
                        visible = false;
                    }

                    scooterReservedVisibility = visible ? 0 : 8;
                    dirtyFlags = visibilityFlags != 0L ? dirtyFlags | (visible ? 4398046511104L : 2199023255552L) : dirtyFlags;
                } else {
                    scooterReservedVisibility = 0;
                }
            } else {
                scooterReservedText = null;
                scooterReservedVisibility = 0;
            }

            // Reread only when the view model changes or on a full rebind; the value goes to the
            // first-ride-restriction include.
            rideTimeRestriction = (dirtyFlags & 0x100000080L) != 0L && viewModel != null ? viewModel.getMapDataLoader() : null;
        } else {
            currentScooterText = null;
            scooterReservedText = null;
            progress = null;
            listStateDetailText = null;
            listStateStatusDetailText = null;
            listStateAdapter = null;
            listStatePaddingEnd = null;
            listStatePaddingStart = null;
            listStateNestedScrollingEnabled = null;
            listStateItemSpacing = null;
            listStateSnapHelper = null;
            listStateItemAnimator = null;
            listStateLayoutManager = null;
            listStateItemDecoration = null;
            rideTimeRestriction = null;
            scooterLockedText = null;
            currentScooterVisibility = 0;
            scooterReservedVisibility = 0;
            rentalStatusVisibility = 0;
            progressBarVisibility = 0;
            detailRowVisibility = 0;
            emptyRowVisibility = 0;
            listViewVisibility = 0;
            listStateIconRes = 0;
            listStateStatusIconRes = 0;
            lockedRowVisibility = 0;
            listStateClipToPadding = false;
            listStateHasFixedSize = false;
            scooterLockedVisibility = 0;
        }

        // Text and visibility are written separately so each setter runs only when its own bits
        // are set.
        if((dirtyFlags & 0x100000181L) != 0L) {
            TextViewBindingAdapter.setText(this.statusText, currentScooterText);
        }

        if((dirtyFlags & 0x100000281L) != 0L) {
            this.statusText.setVisibility(currentScooterVisibility);
        }

        if((dirtyFlags & 0x1400000a0L) != 0L) {
            TextViewBindingAdapter.setText(this.timeText, scooterReservedText);
        }

        if((dirtyFlags & 0x1800000a0L) != 0L) {
            this.timeText.setVisibility(scooterReservedVisibility);
        }

        if((dirtyFlags & 0x100000482L) != 0L) {
            this.titleText.setVisibility(rentalStatusVisibility);
        }

        // The four state views are written together because one state value decides all of them.
        if((dirtyFlags & 0x100004090L) != 0L) {
            this.progressBar.setVisibility(progressBarVisibility);
            this.detailRow.setVisibility(detailRowVisibility);
            this.emptyRow.setVisibility(emptyRowVisibility);
            this.listView.setVisibility(listViewVisibility);
        }

        // Both includes get the same loading model.
        if((dirtyFlags & 0x100000088L) != 0L) {
            this.progressInclude.setModel(progress);
            this.blockMessageInclude.setModel(progress);
        }

        // Only set on a full rebind.
        if((dirtyFlags & 0x100000000L) != 0L) {
            // The constructor ends in invalidateAll, so these resource texts are in place from the
            // first pass; the view model never changes them.
            this.blockMessageInclude.setSubtitleText(this.getRoot().getResources().getString(R.string.screen_rental_scooters_list_scooter_getting_ready_msg));
            this.blockMessageInclude.setTitleText(this.getRoot().getResources().getString(R.string.screen_rental_scooters_list_scooter_getting_ready_title));
        }

        if((dirtyFlags & 0x104000090L) != 0L) {
            this.iconView.setImageResource(listStateIconRes);
        }

        if((dirtyFlags & 0x108000090L) != 0L) {
            TextViewBindingAdapter.setText(this.detailText, listStateDetailText);
        }

        if((dirtyFlags & 0x110000090L) != 0L) {
            this.statusIcon.setImageResource(listStateStatusIconRes);
        }

        if((dirtyFlags & 0x120000090L) != 0L) {
            TextViewBindingAdapter.setText(this.statusDetailText, listStateStatusDetailText);
        }

        if((dirtyFlags & 0x100002090L) != 0L) {
            this.lockedRow.setVisibility(lockedRowVisibility);
        }

        // Each list property has its own mask. For example, a field-1 change (bit 32768) only
        // swaps the adapter.
        if((dirtyFlags & 0x100008090L) != 0L) {
            RecyclerViewBindings.setAdapter(this.listView, listStateAdapter);
        }

        if((dirtyFlags & 0x100010090L) != 0L) {
            this.listView.setClipToPadding(listStateClipToPadding);
        }

        if((dirtyFlags & 0x100200090L) != 0L) {
            RecyclerViewBindings.setPaddingEnd(this.listView, listStatePaddingEnd);
        }

        if((dirtyFlags & 0x100400090L) != 0L) {
            RecyclerViewBindings.setPaddingStart(this.listView, listStatePaddingStart);
        }

        if((dirtyFlags & 0x100800090L) != 0L) {
            RecyclerViewBindings.setScrollbarFading(this.listView, listStateNestedScrollingEnabled);
        }

        if((dirtyFlags & 0x101000090L) != 0L) {
            // The value passed here is listState.scrollPosition.
            RecyclerViewBindings.scrollToPosition(this.listView, listStateItemSpacing);
        }

        if((dirtyFlags & 0x102000090L) != 0L) {
            RecyclerViewBindings.attachSnapHelper(this.listView, listStateSnapHelper);
        }

        // One combined call, driven by the grouped mask used when the four values were read.
        if((dirtyFlags & 0x1001e0090L) != 0L) {
            RecyclerViewBindings.setupRecyclerView(this.listView, listStateHasFixedSize, listStateItemAnimator, listStateLayoutManager, listStateItemDecoration);
        }

        if((dirtyFlags & 0x100000080L) != 0L) {
            this.firstRideRestrictionInclude.setItem(rideTimeRestriction);
        }

        if((dirtyFlags & 0x100000884L) != 0L) {
            TextViewBindingAdapter.setText(this.hintText, scooterLockedText);
        }

        if((dirtyFlags & 0x100001084L) != 0L) {
            this.hintText.setVisibility(scooterLockedVisibility);
        }

        // The includes run after their models were set above, so they apply the new values in this
        // same pass.
        executeBindingsOn(this.progressInclude);
        executeBindingsOn(this.firstRideRestrictionInclude);
        executeBindingsOn(this.blockMessageInclude);
    }

    /**
     * Assigns the marker rather than ORing it in. Bit 32 is in every mask, so it alone makes every
     * value be reread and every setter run, and older bits would add nothing. The includes are
     * then invalidated as well, and a rebind is requested.
     */
    public void invalidateAll() {
        synchronized(this) {
            // Full rebind marker.
            this.dirtyFlags = 4294967296L;
        }

        this.progressInclude.invalidateAll();
        this.firstRideRestrictionInclude.invalidateAll();
        this.blockMessageInclude.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0L) {
                return true;
            }
        }

        if(this.progressInclude.hasPendingBindings()) {
            return true;
        } else if(this.firstRideRestrictionInclude.hasPendingBindings()) {
            return true;
        } else if(this.blockMessageInclude.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    @Nullable
    public ScootersListViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Slot 7 is re-registered before the field is stored, so callbacks follow the new model. Bit
     * 128 then makes the next pass refresh every value derived from it.
     */
    public void setViewModel(@Nullable ScootersListViewModel viewModel) {
        this.updateRegistration(7, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            this.dirtyFlags |= 128L;
        }

        this.notifyPropertyChanged(62);
        super.requestRebind();
    }

    static {
        // No view is looked up by id, so that map stays null and mapBindings fills the array only
        // from tagged views and includes.
        sIncludes = null;
        // Sized 18 to match the view array. Indexes 15, 16 and 17 are where mapBindings places the
        // included bindings, which the constructor casts back.
        sViewsWithIds = new IncludedLayouts(18);
        // View index 1, the ConstraintLayout, hosts the first-ride-restriction include at slot 16.
        // View index 0, the outer RelativeLayout, hosts the progress and block-message includes at
        // slots 15 and 17.
        sViewsWithIds.setIncludes(1, new String[]{"view_first_ride_time_restriction"}, new int[]{16}, new int[]{R.layout.view_first_ride_time_restriction});
        sViewsWithIds.setIncludes(0, new String[]{"view_progress", "view_block_interface_message"}, new int[]{15, 17}, new int[]{R.layout.view_progress, R.layout.view_block_interface_message});
    }
}

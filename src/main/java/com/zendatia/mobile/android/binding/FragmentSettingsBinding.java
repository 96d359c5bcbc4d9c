/*
 * Connects a settings screen's layout to a PermissionsPresenter. Six prompt layouts are shown or
 * removed, four icons are shown or hidden, and twelve included card-button bindings each get a
 * ButtonViewModel, all taken from the presenter's relay fields. The presenter and each relay sit
 * in one of nineteen observer slots. A change from any of them reaches onFieldChange, which sets
 * bits in mDirtyFlags and lets the base class schedule a rebind. executeBindings takes and clears
 * those bits under the object lock, re-reads only the relays whose masks match, then writes views
 * and runs the child bindings; the constructor's invalidateAll requests the first full pass.
 */
package com.zendatia.mobile.android.binding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.main.map.PermissionsPresenter;

/**
 * Holds every view found in the inflated layout plus the current presenter. The header and
 * description text views are public for callers, while the layouts, icons and card bindings are
 * written only from executeBindings.
 */
public class FragmentSettingsBinding extends ViewDataBinding {
    /**
     * Lists which slots of the 35-entry bindings array come from included layouts. Each call names
     * a host slot and the two view_card_button layouts inside it, so host 1 yields child bindings
     * at 11 and 12, host 3 at 13 and 14, and so on up to host 10 at 21 and 22.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots 23 to 34 for views that mapBindings finds by id rather than by a
     * binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Header and description text views come from the id map, and nothing in executeBindings
     * writes to them.
     */
    @NonNull
    public final TextView descriptionBluetooth;
    @NonNull
    public final TextView descriptionCamera;
    @NonNull
    public final TextView descriptionLocation;
    @NonNull
    public final TextView descriptionNotification;
    @NonNull
    public final TextView descriptionSMS;
    @NonNull
    public final TextView descriptionStorage;
    @NonNull
    public final TextView headerBluetooth;
    @NonNull
    public final TextView headerCamera;
    @NonNull
    public final TextView headerLocation;
    @NonNull
    public final TextView headerNotification;
    @NonNull
    public final TextView headerSMS;
    @NonNull
    public final TextView headerStorage;
    /**
     * Prompt layouts are shown with VISIBLE or dropped with GONE from their prompt relay's
     * isVisible; each also hosts two card bindings according to sIncludes.
     */
    @NonNull
    private final RelativeLayout bluetoothPromptLayout;
    /**
     * Card-button bindings built from the includes; each is handed to setContainedBinding, and
     * executeBindings, hasPendingBindings and invalidateAll each visit all twelve by name.
     */
    @Nullable
    private final RentalCardBinding bluetoothDisabledButton;
    @Nullable
    private final RentalCardBinding bluetoothEnabledButton;
    @Nullable
    private final RentalCardBinding cameraDisabledButton;
    @Nullable
    private final RentalCardBinding cameraEnabledButton;
    @NonNull
    private final RelativeLayout locationPromptLayout;
    @Nullable
    private final RentalCardBinding locationDisabledButton;
    @Nullable
    private final RentalCardBinding locationEnabledButton;
    @NonNull
    private final RelativeLayout notificationPromptLayout;
    @Nullable
    private final RentalCardBinding notificationDisabledButton;
    @Nullable
    private final RentalCardBinding notificationEnabledButton;
    @NonNull
    private final RelativeLayout smsPromptLayout;
    @Nullable
    private final RentalCardBinding smsDisabledButton;
    @Nullable
    private final RentalCardBinding smsEnabledButton;
    @NonNull
    private final RelativeLayout storagePromptLayout;
    @Nullable
    private final RentalCardBinding storageDisabledButton;
    @Nullable
    private final RentalCardBinding storageEnabledButton;
    /**
     * These four icons follow a disabled-button relay: allowIcon follows location, disallowIcon
     * storage, turnOnIcon notification and turnOffIcon bluetooth. Each is VISIBLE when the relay
     * reports isVisible and INVISIBLE otherwise.
     */
    @NonNull
    private final ImageView allowIcon;
    @NonNull
    private final ImageView disallowIcon;
    @NonNull
    private final ImageView turnOffIcon;
    @NonNull
    private final ImageView turnOnIcon;
    /**
     * Presenter from the last setModel call, observed in slot 17. Every relay is read from it, so
     * while it is null all relays count as null: every prompt is GONE, every icon INVISIBLE and
     * every card gets a null model.
     */
    @Nullable
    private PermissionsPresenter model;
    @NonNull
    private final ScrollView scrollView;
    /**
     * Host at slot 1, whose visibility follows restoreRelay; per sIncludes it also contains the
     * cards at slots 11 and 12.
     */
    @NonNull
    private final RelativeLayout restoreLayout;
    // one dirty bit per observed field; bit 29 requests a full rebind
    private long mDirtyFlags;

    static {
        // Holds 35 slots: the root ScrollView at 0, layouts and icons alternating at 1 to 10,
        // included cards at 11 to 22 and id-mapped text views at 23 to 34.
        sIncludes = new ViewDataBinding.IncludedLayouts(35);
        sIncludes.setIncludes(7, new String[]{"view_card_button", "view_card_button"}, new int[]{17, 18}, new int[]{R.layout.view_card_button, R.layout.view_card_button});
        sIncludes.setIncludes(1, new String[]{"view_card_button", "view_card_button"}, new int[]{11, 12}, new int[]{R.layout.view_card_button, R.layout.view_card_button});
        sIncludes.setIncludes(9, new String[]{"view_card_button", "view_card_button"}, new int[]{19, 20}, new int[]{R.layout.view_card_button, R.layout.view_card_button});
        sIncludes.setIncludes(5, new String[]{"view_card_button", "view_card_button"}, new int[]{15, 16}, new int[]{R.layout.view_card_button, R.layout.view_card_button});
        sIncludes.setIncludes(10, new String[]{"view_card_button", "view_card_button"}, new int[]{21, 22}, new int[]{R.layout.view_card_button, R.layout.view_card_button});
        sIncludes.setIncludes(3, new String[]{"view_card_button", "view_card_button"}, new int[]{13, 14}, new int[]{R.layout.view_card_button, R.layout.view_card_button});
        sViewsWithIds = new SparseIntArray();
        FragmentSettingsBinding.sViewsWithIds.put(R.id.headerLocation, 23);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.descriptionLocation, 24);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.headerStorage, 25);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.descriptionStorage, 26);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.headerNotification, 27);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.descriptionNotification, 28);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.headerBluetooth, 29);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.descriptionBluetooth, 30);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.headerSMS, 31);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.descriptionSMS, 32);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.headerCamera, 33);
        FragmentSettingsBinding.sViewsWithIds.put(R.id.descriptionCamera, 34);
    }

    /**
     * Expects a root already checked to carry this layout's tag, which bind ensures, and captures
     * each view from the array by its fixed slot.
     */
    public FragmentSettingsBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View view) {
        // Reserves 19 observer slots, one per local field id 0 to 18 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, view, 19);
        // Marks everything dirty while no observer exists yet; invalidateAll at the end overwrites
        // this with the single full-rebind bit.
        this.mDirtyFlags = -1L;
        // Walks the view tree once and fills the array using binding tags, the include table and
        // the id map. The casts below depend on the slot order set up in the static block.
        final Object[] bindings = mapBindings(bindingComponent, view, 35, FragmentSettingsBinding.sIncludes, FragmentSettingsBinding.sViewsWithIds);
        this.descriptionBluetooth = (TextView) bindings[30];
        this.descriptionCamera = (TextView) bindings[34];
        this.descriptionLocation = (TextView) bindings[24];
        this.descriptionNotification = (TextView) bindings[28];
        this.descriptionSMS = (TextView) bindings[32];
        this.descriptionStorage = (TextView) bindings[26];
        this.headerBluetooth = (TextView) bindings[29];
        this.headerCamera = (TextView) bindings[33];
        this.headerLocation = (TextView) bindings[23];
        this.headerNotification = (TextView) bindings[27];
        this.headerSMS = (TextView) bindings[31];
        this.headerStorage = (TextView) bindings[25];
        // The binding tags were needed only for the lookup above, so each tagged view's tag is
        // reset to null once captured.
        this.scrollView = (ScrollView) bindings[0];
        (this.scrollView).setTag((Object) null);
        this.restoreLayout = (RelativeLayout) bindings[1];
        (this.restoreLayout).setTag((Object) null);
        this.smsPromptLayout = (RelativeLayout) bindings[10];
        (this.smsPromptLayout).setTag((Object) null);
        // Registering each card as contained makes this binding its container, so the card is
        // rebound through this binding's passes.
        this.cameraDisabledButton = (RentalCardBinding) bindings[21];
        this.setContainedBinding(this.cameraDisabledButton);
        this.cameraEnabledButton = (RentalCardBinding) bindings[22];
        this.setContainedBinding(this.cameraEnabledButton);
        this.locationDisabledButton = (RentalCardBinding) bindings[11];
        this.setContainedBinding(this.locationDisabledButton);
        this.locationEnabledButton = (RentalCardBinding) bindings[12];
        this.setContainedBinding(this.locationEnabledButton);
        this.allowIcon = (ImageView) bindings[2];
        (this.allowIcon).setTag((Object) null);
        this.locationPromptLayout = (RelativeLayout) bindings[3];
        (this.locationPromptLayout).setTag((Object) null);
        this.storageDisabledButton = (RentalCardBinding) bindings[13];
        this.setContainedBinding(this.storageDisabledButton);
        this.storageEnabledButton = (RentalCardBinding) bindings[14];
        this.setContainedBinding(this.storageEnabledButton);
        this.disallowIcon = (ImageView) bindings[4];
        (this.disallowIcon).setTag((Object) null);
        this.storagePromptLayout = (RelativeLayout) bindings[5];
        (this.storagePromptLayout).setTag((Object) null);
        this.notificationDisabledButton = (RentalCardBinding) bindings[15];
        this.setContainedBinding(this.notificationDisabledButton);
        this.notificationEnabledButton = (RentalCardBinding) bindings[16];
        this.setContainedBinding(this.notificationEnabledButton);
        this.turnOnIcon = (ImageView) bindings[6];
        (this.turnOnIcon).setTag((Object) null);
        this.notificationPromptLayout = (RelativeLayout) bindings[7];
        (this.notificationPromptLayout).setTag((Object) null);
        this.bluetoothDisabledButton = (RentalCardBinding) bindings[17];
        this.setContainedBinding(this.bluetoothDisabledButton);
        this.bluetoothEnabledButton = (RentalCardBinding) bindings[18];
        this.setContainedBinding(this.bluetoothEnabledButton);
        this.turnOffIcon = (ImageView) bindings[8];
        (this.turnOffIcon).setTag((Object) null);
        this.bluetoothPromptLayout = (RelativeLayout) bindings[9];
        (this.bluetoothPromptLayout).setTag((Object) null);
        this.smsEnabledButton = (RentalCardBinding) bindings[20];
        this.setContainedBinding(this.smsEnabledButton);
        this.smsDisabledButton = (RentalCardBinding) bindings[19];
        this.setContainedBinding(this.smsDisabledButton);
        // Stores this binding on the root view so DataBindingUtil can find it from the view later.
        this.setRootTag(view);
        // Requests the first pass, which re-reads every relay and applies the card colours and
        // captions.
        this.invalidateAll();
    }

    /**
     * Uses the process-wide default DataBindingComponent set through DataBindingUtil, which may be
     * null.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and without attaching, so the caller must add the returned root to
     * a hierarchy itself.
     */
    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.fragment_settings, null, false), bindingComponent);
    }

    /**
     * Accepts only a root whose tag equals this layout's tag string. Any other tag, including
     * null, throws RuntimeException before a binding is built.
     */
    @NonNull
    public static FragmentSettingsBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        if (!"layout/fragment_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSettingsBinding(bindingComponent, view);
    }

    /**
     * Field id 0, the library's all-properties id, sets bit 3, and field id 63 sets bit 20. Both
     * bits are in the location prompt mask of executeBindings, so either one re-reads the relay
     * and updates the layout's visibility. Any other id returns false, so no rebind is scheduled.
     * Bits are set under the same lock that executeBindings holds while it reads and clears them,
     * so no change falls between its snapshot and its reset.
     */
    private boolean onChangeLocationPrompt(final AgreementState object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only a whole-object change counts here: it sets bit 0, which re-registers slot 0 and
     * re-binds smsDisabledButton's model.
     */
    private boolean onChangeSmsDisabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * A change notified by the presenter itself sets bit 17, which is in every relay mask of
     * executeBindings, so all eighteen relays are read again from it.
     */
    private boolean onChangeModel(final PermissionsPresenter object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 6 for an all-properties change, bit 21 for field id 63; both reach bluetoothPromptLayout
     * through mask 0x20220040.
     */
    private boolean onChangeBluetoothPrompt(final AgreementState object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 1 for an all-properties change, bit 19 for field id 63. Bit 19 is only in the allowIcon
     * mask, not in the card's setRental mask, so it changes the icon but not the card's model.
     */
    private boolean onChangeLocationDisabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 8 or bit 23, both in mask 0x20820100 that drives storagePromptLayout.
     */
    private boolean onChangeStoragePrompt(final AgreementState object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only field id 0 is handled; bit 2 re-binds cameraDisabledButton's model.
     */
    private boolean onChangeCameraDisabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 11 or bit 25; both reach smsPromptLayout through mask 0x22020800.
     */
    private boolean onChangeSmsPrompt(final AgreementState object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 4, which re-registers slot 4 and re-binds bluetoothEnabledButton.
     */
    private boolean onChangeBluetoothEnabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 14 or bit 27, both in mask 0x28024000 for notificationPromptLayout.
     */
    private boolean onChangeNotificationPrompt(final AgreementState object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 5, which re-binds cameraEnabledButton.
     */
    private boolean onChangeCameraEnabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 18 or bit 28; mask 0x30060000 holds both, with bits 17 and 29, for restoreLayout.
     */
    private boolean onChangeRestore(final AgreementState object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 7 re-binds storageDisabledButton and updates disallowIcon; bit 22 from field id 63
     * updates only disallowIcon.
     */
    private boolean onChangeStorageDisabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 9, which re-binds storageEnabledButton.
     */
    private boolean onChangeStorageEnabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 10 re-binds the card and updates turnOnIcon; bit 24 from field id 63 updates only
     * turnOnIcon.
     */
    private boolean onChangeNotificationDisabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 12, which re-binds notificationEnabledButton.
     */
    private boolean onChangeNotificationEnabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 13 re-binds the card and updates turnOffIcon; bit 26 from field id 63 updates only
     * turnOffIcon.
     */
    private boolean onChangeBluetoothDisabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 15, which re-binds smsEnabledButton.
     */
    private boolean onChangeSmsEnabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Only bit 16, which re-binds locationEnabledButton.
     */
    private boolean onChangeLocationEnabled(final ButtonViewModel object, final int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Re-points slot 17 at the new presenter before storing it, so the presenter's own
     * notifications arrive as onChangeModel; passing null detaches the previous one.
     */
    public void setModel(@Nullable final PermissionsPresenter model) {
        this.updateRegistration(17, model);
        this.model = model;
        synchronized (this) {
            // Bit 17 alone makes the next pass re-read every relay from the new presenter.
            this.mDirtyFlags |= 0x20000L;
        }
        this.notifyPropertyChanged(62);
        // Views do not change here; they change when the scheduled executeBindings runs.
        super.requestRebind();
    }

    /**
     * The base class calls this with the slot a listener was registered under through
     * updateRegistration. The slot picks the handler and the cast, so these numbers must match the
     * slots used in executeBindings. A true result makes the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            // Unknown slots report no change.
            default: {
                return false;
            }
            case 0: {
                return this.onChangeSmsDisabled((ButtonViewModel) object, fieldId);
            }
            case 1: {
                return this.onChangeLocationDisabled((ButtonViewModel) object, fieldId);
            }
            case 2: {
                return this.onChangeCameraDisabled((ButtonViewModel) object, fieldId);
            }
            case 3: {
                return this.onChangeLocationPrompt((AgreementState) object, fieldId);
            }
            case 4: {
                return this.onChangeBluetoothEnabled((ButtonViewModel) object, fieldId);
            }
            case 5: {
                return this.onChangeCameraEnabled((ButtonViewModel) object, fieldId);
            }
            case 6: {
                return this.onChangeBluetoothPrompt((AgreementState) object, fieldId);
            }
            case 7: {
                return this.onChangeStorageDisabled((ButtonViewModel) object, fieldId);
            }
            case 8: {
                return this.onChangeStoragePrompt((AgreementState) object, fieldId);
            }
            case 9: {
                return this.onChangeStorageEnabled((ButtonViewModel) object, fieldId);
            }
            case 10: {
                return this.onChangeNotificationDisabled((ButtonViewModel) object, fieldId);
            }
            case 11: {
                return this.onChangeSmsPrompt((AgreementState) object, fieldId);
            }
            case 12: {
                return this.onChangeNotificationEnabled((ButtonViewModel) object, fieldId);
            }
            case 13: {
                return this.onChangeBluetoothDisabled((ButtonViewModel) object, fieldId);
            }
            case 14: {
                return this.onChangeNotificationPrompt((AgreementState) object, fieldId);
            }
            case 15: {
                return this.onChangeSmsEnabled((ButtonViewModel) object, fieldId);
            }
            case 16: {
                return this.onChangeLocationEnabled((ButtonViewModel) object, fieldId);
            }
            case 17: {
                return this.onChangeModel((PermissionsPresenter) object, fieldId);
            }
            case 18: {
                return this.onChangeRestore((AgreementState) object, fieldId);
            }
        }
    }

    /**
     * Works in three steps: it reads the relays whose masks match the snapshot and re-registers
     * their slots, then writes visibilities, styling and models to views and cards, and last runs
     * the twelve card bindings.
     */
    @Override
    protected void executeBindings() {
        long l = 0L;
        // Taking and clearing the flags under the lock means a change arriving mid-pass sets fresh
        // bits for the next pass instead of being wiped.
        synchronized (this) {
            l = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Reading the presenter once into a local makes every relay in this pass come from the
        // same object.
        final PermissionsPresenter model = this.model;
        // Keeps bits 0 to 29; when none is set, no relay is read and every local below keeps its
        // default.
        final long pendingFlags = l & 0x3FFFFFFFL;
        // Defaults are null and 0, which is View.VISIBLE. Each view write further down uses a mask
        // no wider than the read that fills its local, so a default is never written in place of a
        // relay that was skipped.
        ButtonViewModel smsDisabledRxButton = null;
        ButtonViewModel locationDisabledRxButton = null;
        ButtonViewModel cameraDisabledRxButton = null;
        ButtonViewModel storageDisabledRxButton = null;
        ButtonViewModel notificationDisabledRxButton = null;
        ButtonViewModel bluetoothDisabledRxButton = null;
        ButtonViewModel smsEnabledRxButton = null;
        ButtonViewModel cameraEnabledRxButton = null;
        ButtonViewModel storageEnabledRxButton = null;
        ButtonViewModel notificationEnabledRxButton = null;
        ButtonViewModel bluetoothEnabledRxButton = null;
        ButtonViewModel locationEnabledRxButton = null;
        int restoreVisibility = 0;
        int smsPromptVisibility = 0;
        int locationDisabledVisibility = 0;
        int locationPromptVisibility = 0;
        int storageDisabledVisibility = 0;
        int storagePromptVisibility = 0;
        int notificationDisabledVisibility = 0;
        int notificationPromptVisibility = 0;
        int bluetoothDisabledVisibility = 0;
        int bluetoothPromptVisibility = 0;
        if (pendingFlags != 0L) {
            // Mask 0x20020001 joins bit 29 for a full rebind, bit 17 for a presenter change and
            // bit 0 for this relay's own change. Any of them re-reads the relay and re-registers
            // slot 0 to it, so a replaced relay object starts reporting and the old one stops.
            if ((l & 0x20020001L) != 0x0L) {
                if (model != null) {
                    smsDisabledRxButton = model.smsDisabledRelay;
                }
                this.updateRegistration(0, smsDisabledRxButton);
            }
            // Mask 0x200A0002 adds bit 19 to bits 29, 17 and 1. For example, a field-63 change on
            // this relay sets only 0x80000; it passes this test and updates allowIcon, but fails
            // the card's mask 0x20020002 below.
            if ((l & 0x200A0002L) != 0x0L) {
                if (model != null) {
                    locationDisabledRxButton = model.locationDisabledRelay;
                }
                this.updateRegistration(1, locationDisabledRxButton);
                boolean locationDisabledActive = false;
                if (locationDisabledRxButton != null) {
                    locationDisabledActive = locationDisabledRxButton.isVisible();
                }
                if ((l & 0x200A0002L) != 0x0L) {
                    l |= (locationDisabledActive ? 2147483648L : 1073741824L);
                }
                // A missing presenter or relay, or isVisible false, makes allowIcon INVISIBLE (4),
                // which keeps its layout space.
                if (!locationDisabledActive) {
                    locationDisabledVisibility = 4;
                }
            }
            if ((l & 0x20020004L) != 0x0L) {
                if (model != null) {
                    cameraDisabledRxButton = model.cameraDisabledRelay;
                }
                this.updateRegistration(2, cameraDisabledRxButton);
            }
            // Mask 0x20120008 covers bits 29, 20, 17 and 3; the relay is also re-registered in
            // slot 3 here.
            if ((l & 0x20120008L) != 0x0L) {
                AgreementState locationPrompt = null;
                if (model != null) {
                    locationPrompt = model.locationPromptRelay;
                }
                this.updateRegistration(3, locationPrompt);
                boolean locationPromptVisible = false;
                if (locationPrompt != null) {
                    locationPromptVisible = locationPrompt.isVisible();
                }
                if ((l & 0x20120008L) != 0x0L) {
                    l |= (locationPromptVisible ? 562949953421312L : 281474976710656L);
                }
                if (!locationPromptVisible) {
                    // Prompts use GONE (8), which removes the layout from the flow, unlike the
                    // icons' INVISIBLE.
                    locationPromptVisibility = 8;
                }
            }
            // Enabled-button relays only feed their card's model; nothing reads their isVisible.
            if ((l & 0x20020010L) != 0x0L) {
                if (model != null) {
                    bluetoothEnabledRxButton = model.bluetoothEnabledRelay;
                }
                this.updateRegistration(4, bluetoothEnabledRxButton);
            }
            if ((l & 0x20020020L) != 0x0L) {
                if (model != null) {
                    cameraEnabledRxButton = model.cameraEnabledRelay;
                }
                this.updateRegistration(5, cameraEnabledRxButton);
            }
            if ((l & 0x20220040L) != 0x0L) {
                AgreementState bluetoothPrompt = null;
                if (model != null) {
                    bluetoothPrompt = model.bluetoothPromptRelay;
                }
                this.updateRegistration(6, bluetoothPrompt);
                boolean bluetoothPromptVisible = false;
                if (bluetoothPrompt != null) {
                    bluetoothPromptVisible = bluetoothPrompt.isVisible();
                }
                if ((l & 0x20220040L) != 0x0L) {
                    l |= (bluetoothPromptVisible ? 34359738368L : 17179869184L);
                }
                if (!bluetoothPromptVisible) {
                    bluetoothPromptVisibility = 8;
                }
            }
            // Storage's disabled relay drives disallowIcon, with bit 22 from field id 63 as an
            // extra trigger.
            if ((l & 0x20420080L) != 0x0L) {
                if (model != null) {
                    storageDisabledRxButton = model.storageDisabledRelay;
                }
                this.updateRegistration(7, storageDisabledRxButton);
                boolean storageDisabledActive = false;
                if (storageDisabledRxButton != null) {
                    storageDisabledActive = storageDisabledRxButton.isVisible();
                }
                if ((l & 0x20420080L) != 0x0L) {
                    l |= (storageDisabledActive ? 549755813888L : 274877906944L);
                }
                if (!storageDisabledActive) {
                    storageDisabledVisibility = 4;
                }
            }
            if ((l & 0x20820100L) != 0x0L) {
                AgreementState storagePrompt = null;
                if (model != null) {
                    storagePrompt = model.storagePromptRelay;
                }
                this.updateRegistration(8, storagePrompt);
                boolean storagePromptVisible = false;
                if (storagePrompt != null) {
                    storagePromptVisible = storagePrompt.isVisible();
                }
                if ((l & 0x20820100L) != 0x0L) {
                    l |= (storagePromptVisible ? 140737488355328L : 70368744177664L);
                }
                if (!storagePromptVisible) {
                    storagePromptVisibility = 8;
                }
            }
            if ((l & 0x20020200L) != 0x0L) {
                if (model != null) {
                    storageEnabledRxButton = model.storageEnabledRelay;
                }
                this.updateRegistration(9, storageEnabledRxButton);
            }
            // Notification's disabled relay drives turnOnIcon, with bit 24 as the extra trigger.
            if ((l & 0x21020400L) != 0x0L) {
                if (model != null) {
                    notificationDisabledRxButton = model.notificationDisabledRelay;
                }
                this.updateRegistration(10, notificationDisabledRxButton);
                boolean notificationDisabledActive = false;
                if (notificationDisabledRxButton != null) {
                    notificationDisabledActive = notificationDisabledRxButton.isVisible();
                }
                if ((l & 0x21020400L) != 0x0L) {
                    l |= (notificationDisabledActive ? 2199023255552L : 1099511627776L);
                }
                if (!notificationDisabledActive) {
                    notificationDisabledVisibility = 4;
                }
            }
            if ((l & 0x22020800L) != 0x0L) {
                AgreementState smsPrompt = null;
                if (model != null) {
                    smsPrompt = model.smsPromptRelay;
                }
                this.updateRegistration(11, smsPrompt);
                boolean smsPromptVisible = false;
                if (smsPrompt != null) {
                    smsPromptVisible = smsPrompt.isVisible();
                }
                if ((l & 0x22020800L) != 0x0L) {
                    l |= (smsPromptVisible ? 8796093022208L : 4398046511104L);
                }
                if (!smsPromptVisible) {
                    smsPromptVisibility = 8;
                }
            }
            if ((l & 0x20021000L) != 0x0L) {
                if (model != null) {
                    notificationEnabledRxButton = model.notificationEnabledRelay;
                }
                this.updateRegistration(12, notificationEnabledRxButton);
            }
            // Bluetooth's disabled relay drives turnOffIcon, with bit 26 as the extra trigger.
            if ((l & 0x24022000L) != 0x0L) {
                if (model != null) {
                    bluetoothDisabledRxButton = model.bluetoothDisabledRelay;
                }
                this.updateRegistration(13, bluetoothDisabledRxButton);
                boolean bluetoothDisabledActive = false;
                if (bluetoothDisabledRxButton != null) {
                    bluetoothDisabledActive = bluetoothDisabledRxButton.isVisible();
                }
                if ((l & 0x24022000L) != 0x0L) {
                    l |= (bluetoothDisabledActive ? 137438953472L : 68719476736L);
                }
                if (!bluetoothDisabledActive) {
                    bluetoothDisabledVisibility = 4;
                }
            }
            if ((l & 0x28024000L) != 0x0L) {
                AgreementState notificationPrompt = null;
                if (model != null) {
                    notificationPrompt = model.notificationPromptRelay;
                }
                this.updateRegistration(14, notificationPrompt);
                boolean notificationPromptVisible = false;
                if (notificationPrompt != null) {
                    notificationPromptVisible = notificationPrompt.isVisible();
                }
                if ((l & 0x28024000L) != 0x0L) {
                    l |= (notificationPromptVisible ? 8589934592L : 4294967296L);
                }
                if (!notificationPromptVisible) {
                    notificationPromptVisibility = 8;
                }
            }
            if ((l & 0x20028000L) != 0x0L) {
                if (model != null) {
                    smsEnabledRxButton = model.smsEnabledRelay;
                }
                this.updateRegistration(15, smsEnabledRxButton);
            }
            if ((l & 0x20030000L) != 0x0L) {
                if (model != null) {
                    locationEnabledRxButton = model.locationEnabledRelay;
                }
                this.updateRegistration(16, locationEnabledRxButton);
            }
            // The restore relay sits in slot 18 and mask 0x30060000 covers bits 29, 28, 18 and 17,
            // so a presenter change, either restore field id or a full rebind updates
            // restoreLayout.
            if ((l & 0x30060000L) != 0x0L) {
                AgreementState restore = null;
                if (model != null) {
                    restore = model.restoreRelay;
                }
                this.updateRegistration(18, restore);
                boolean restoreVisible = false;
                if (restore != null) {
                    restoreVisible = restore.isVisible();
                }
                if ((l & 0x30060000L) != 0x0L) {
                    l |= (restoreVisible ? 35184372088832L : 17592186044416L);
                }
                if (!restoreVisible) {
                    restoreVisibility = 8;
                }
            }
        }
        // View writes start only after every read, so each one uses values computed in this pass.
        if ((l & 0x30060000L) != 0x0L) {
            this.restoreLayout.setVisibility(restoreVisibility);
        }
        if ((l & 0x22020800L) != 0x0L) {
            this.smsPromptLayout.setVisibility(smsPromptVisibility);
        }
        // Only bit 29, set by invalidateAll, applies fixed styling; partial passes leave it alone.
        // Disabled cards get an allow caption, or turn on for bluetooth, in white on the middle
        // blue. Enabled cards get disallow, or turn off for bluetooth, in middle blue on the light
        // blue.
        if ((l & 0x20000000L) != 0x0L) {
            this.cameraDisabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.cameraDisabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.cameraDisabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_allow));
            this.cameraDisabledButton.setTextColor(getColorFromResource(this.getRoot(), android.R.color.white));
            this.cameraEnabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.cameraEnabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_light));
            this.cameraEnabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_disallow));
            this.cameraEnabledButton.setTextColor(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.locationDisabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.locationDisabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.locationDisabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_allow));
            this.locationDisabledButton.setTextColor(getColorFromResource(this.getRoot(), android.R.color.white));
            this.locationEnabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.locationEnabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_light));
            this.locationEnabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_disallow));
            this.locationEnabledButton.setTextColor(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.storageDisabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.storageDisabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.storageDisabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_allow));
            this.storageDisabledButton.setTextColor(getColorFromResource(this.getRoot(), android.R.color.white));
            this.storageEnabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.storageEnabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_light));
            this.storageEnabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_disallow));
            this.storageEnabledButton.setTextColor(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.notificationDisabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.notificationDisabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.notificationDisabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_allow));
            this.notificationDisabledButton.setTextColor(getColorFromResource(this.getRoot(), android.R.color.white));
            this.notificationEnabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.notificationEnabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_light));
            this.notificationEnabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_disallow));
            this.notificationEnabledButton.setTextColor(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.bluetoothDisabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.bluetoothDisabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.bluetoothDisabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_turn_on));
            this.bluetoothDisabledButton.setTextColor(getColorFromResource(this.getRoot(), android.R.color.white));
            this.bluetoothEnabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.bluetoothEnabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_light));
            this.bluetoothEnabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_turn_off));
            this.bluetoothEnabledButton.setTextColor(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.smsEnabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.smsEnabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_light));
            this.smsEnabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_disallow));
            this.smsEnabledButton.setTextColor(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.smsDisabledButton.setColorGray(getColorFromResource(this.getRoot(), R.color.color_widget_disabled));
            this.smsDisabledButton.setColorRed(getColorFromResource(this.getRoot(), R.color.color_blue_middle));
            this.smsDisabledButton.setText(this.getRoot().getResources().getString(R.string.common_action_allow));
            this.smsDisabledButton.setTextColor(getColorFromResource(this.getRoot(), android.R.color.white));
        }
        // A card receives its relay only when that relay was re-read this pass, and a null relay
        // is passed as null.
        if ((l & 0x20020004L) != 0x0L) {
            this.cameraDisabledButton.setRental(cameraDisabledRxButton);
        }
        if ((l & 0x20020020L) != 0x0L) {
            this.cameraEnabledButton.setRental(cameraEnabledRxButton);
        }
        // Mask 0x20020002 lacks bit 19, so a field-63 change on the location disabled relay leaves
        // this card's model as it is.
        if ((l & 0x20020002L) != 0x0L) {
            this.locationDisabledButton.setRental(locationDisabledRxButton);
        }
        if ((l & 0x20030000L) != 0x0L) {
            this.locationEnabledButton.setRental(locationEnabledRxButton);
        }
        if ((l & 0x200A0002L) != 0x0L) {
            this.allowIcon.setVisibility(locationDisabledVisibility);
        }
        if ((l & 0x20120008L) != 0x0L) {
            this.locationPromptLayout.setVisibility(locationPromptVisibility);
        }
        // Storage's card mask 0x20020080 likewise omits bit 22, unlike disallowIcon's mask below.
        if ((l & 0x20020080L) != 0x0L) {
            this.storageDisabledButton.setRental(storageDisabledRxButton);
        }
        if ((l & 0x20020200L) != 0x0L) {
            this.storageEnabledButton.setRental(storageEnabledRxButton);
        }
        if ((l & 0x20420080L) != 0x0L) {
            this.disallowIcon.setVisibility(storageDisabledVisibility);
        }
        if ((l & 0x20820100L) != 0x0L) {
            this.storagePromptLayout.setVisibility(storagePromptVisibility);
        }
        if ((l & 0x20020400L) != 0x0L) {
            this.notificationDisabledButton.setRental(notificationDisabledRxButton);
        }
        if ((l & 0x20021000L) != 0x0L) {
            this.notificationEnabledButton.setRental(notificationEnabledRxButton);
        }
        if ((l & 0x21020400L) != 0x0L) {
            this.turnOnIcon.setVisibility(notificationDisabledVisibility);
        }
        if ((l & 0x28024000L) != 0x0L) {
            this.notificationPromptLayout.setVisibility(notificationPromptVisibility);
        }
        if ((l & 0x20022000L) != 0x0L) {
            this.bluetoothDisabledButton.setRental(bluetoothDisabledRxButton);
        }
        if ((l & 0x20020010L) != 0x0L) {
            this.bluetoothEnabledButton.setRental(bluetoothEnabledRxButton);
        }
        if ((l & 0x24022000L) != 0x0L) {
            this.turnOffIcon.setVisibility(bluetoothDisabledVisibility);
        }
        if ((l & 0x20220040L) != 0x0L) {
            this.bluetoothPromptLayout.setVisibility(bluetoothPromptVisibility);
        }
        if ((l & 0x20028000L) != 0x0L) {
            this.smsEnabledButton.setRental(smsEnabledRxButton);
        }
        if ((l & 0x20020001L) != 0x0L) {
            this.smsDisabledButton.setRental(smsDisabledRxButton);
        }
        // The cards run after their models were set, so their own pending updates finish within
        // this same pass.
        executeBindingsOn(this.locationDisabledButton);
        executeBindingsOn(this.locationEnabledButton);
        executeBindingsOn(this.storageDisabledButton);
        executeBindingsOn(this.storageEnabledButton);
        executeBindingsOn(this.notificationDisabledButton);
        executeBindingsOn(this.notificationEnabledButton);
        executeBindingsOn(this.bluetoothDisabledButton);
        executeBindingsOn(this.bluetoothEnabledButton);
        executeBindingsOn(this.smsDisabledButton);
        executeBindingsOn(this.smsEnabledButton);
        executeBindingsOn(this.cameraDisabledButton);
        executeBindingsOn(this.cameraEnabledButton);
    }

    /**
     * Reports pending work when this binding has any dirty bit or when any of the twelve cards
     * does. Own flags are read under the lock, and the first card that answers true ends the
     * check.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.locationDisabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.locationEnabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.storageDisabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.storageEnabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.notificationDisabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.notificationEnabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.bluetoothDisabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.bluetoothEnabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.smsDisabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.smsEnabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.cameraDisabledButton.hasPendingBindings()) {
            return true;
        }
        if (this.cameraEnabledButton.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the flags with bit 29 rather than ORing it in; every mask in executeBindings
     * contains that bit, so the next pass re-reads all relays and reapplies the card styling. The
     * cards are invalidated too, then a single rebind is requested.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 536870912L;
        }
        this.locationDisabledButton.invalidateAll();
        this.locationEnabledButton.invalidateAll();
        this.storageDisabledButton.invalidateAll();
        this.storageEnabledButton.invalidateAll();
        this.notificationDisabledButton.invalidateAll();
        this.notificationEnabledButton.invalidateAll();
        this.bluetoothDisabledButton.invalidateAll();
        this.bluetoothEnabledButton.invalidateAll();
        this.smsDisabledButton.invalidateAll();
        this.smsEnabledButton.invalidateAll();
        this.cameraDisabledButton.invalidateAll();
        this.cameraEnabledButton.invalidateAll();
        this.requestRebind();
    }
}

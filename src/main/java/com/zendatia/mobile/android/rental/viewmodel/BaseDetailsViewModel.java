/*
 * Base for detail screens that holds a visibility flag and a loading toggle, and forwards changes
 * of the toggle's checked state to an optional listener. subscribe starts that forwarding through
 * an Rx subscription, and dispose ends it. toggleLoading flips the toggle, and the listener hears
 * about it only while subscribed.
 */
package com.zendatia.mobile.android.rental.viewmodel;

import com.binding.ui.state.AgreementState;
import com.binding.ui.state.ItemState;
import com.zendatia.mobile.android.common.base.MessagingViewModel;
import com.zendatia.mobile.android.common.state.ToggleViewModel;

import io.reactivex.disposables.Disposable;

/**
 * Payment details view-model
 */
public abstract class BaseDetailsViewModel<T> extends MessagingViewModel<T> {
    private boolean visible = true;

    private VisibilityListener listener;

    private Disposable subscription;

    public ItemState progress = new ItemState();

    public ToggleViewModel loadingState = new ToggleViewModel();

    public AgreementState refreshState = new AgreementState(true,true);

    BaseDetailsViewModel(){
        // The loading toggle starts out enabled.
        loadingState.setEnabled(true);
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    public void setVisible(boolean visible){
        this.visible = visible;
        notifyPropertyChanged(9);
    }

    protected void subscribe() {
        this.subscription = this.loadingState.observeChecked().subscribe(checked -> {
            // The listener is read on each emission, so it can be set after subscribe; emissions
            // that arrive while no listener is set are dropped.
            if (this.listener != null) this.listener.onStateChanged(checked);
        });
    }

    public void dispose() {
        // Guarded so that calling dispose before subscribe, or calling it twice, does nothing.
        if (this.subscription != null && !this.subscription.isDisposed()){
            this.subscription.dispose();
        }
    }

    public void toggleLoading(){
        loadingState.setChecked(!loadingState.checked);
    }

    public boolean isVisible(){
        return visible;
    }

    public interface VisibilityListener{
        public void onStateChanged(boolean loading);
    }
}

/*
 * Robolectric tests of the generated data bindings. They cover a card button bound to a
 * ButtonViewModel, a top-up row bound to TopUpOptionViewModel, and binding of a layout inflated
 * the plain way. The first binding is applied with executePendingBindings, and later view-model
 * changes are read after idling the main looper. Clicks are checked through the view models' own
 * outputs.
 */
package com.zendatia.mobile.android.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.binding.ui.state.ButtonViewModel;
import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.rest.model.PrepaidTopUp;
import com.zendatia.mobile.android.rental.model.TopUpAccountItemBundle;
import com.zendatia.mobile.android.rental.viewmodel.TopUpOptionViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class BindingRuntimeTest {

    /**
     * A single inflater on the application context is shared by all the tests; layouts are
     * inflated without a parent.
     */
    private final LayoutInflater inflater =
            LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void cardButtonShowsItsStateRebindsOnChangeAndPassesClicks() {
        RentalCardBinding binding = DataBindingUtil.inflate(inflater, R.layout.view_card_button, null, false);
        CardView card = (CardView) binding.getRoot();
        TextView label = (TextView) card.getChildAt(0);
        ButtonViewModel button = new ButtonViewModel(true, true);
        button.setText("Start ride");
        List<Long> clicks = new ArrayList<>();
        // The trampoline scheduler delivers clicks on the calling thread, so the list can be
        // checked right after performClick.
        button.observeClicks(Schedulers.trampoline()).subscribe(clicks::add);

        binding.setRental(button);
        binding.executePendingBindings();
        assertEquals("Start ride", label.getText().toString());
        assertEquals(View.VISIBLE, card.getVisibility());

        button.setText("End ride");
        button.setVisible(false);
        // Changes made after the first bind are applied only after the main looper is idled;
        // before that, the label would still read "Start ride".
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("End ride", label.getText().toString());
        assertEquals(View.GONE, card.getVisibility());

        card.performClick();
        assertEquals(1, clicks.size());
        // Once the button is disabled, the click is not passed on, so the count stays at 1.
        button.setEnabled(false);
        card.performClick();
        assertEquals(1, clicks.size());
    }

    @Test
    public void topUpItemShowsItsOptionAndSelectsItOnClick() {
        List<PrepaidTopUp> chosen = new ArrayList<>();
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        TopUpOptionViewModel option = new TopUpOptionViewModel(RuntimeEnvironment.getApplication(), topUp -> {
            chosen.add(topUp);
            return Unit.INSTANCE;
        });
        RentalItemBinding4 binding =
                DataBindingUtil.inflate(inflater, R.layout.view_top_up_account_item, null, false);
        binding.setViewModel(option);
        PrepaidTopUp twentyDollars = new PrepaidTopUp(3, 2000, 500);
        option.onValue(new TopUpAccountItemBundle(twentyDollars, true, true));
        shadowOf(Looper.getMainLooper()).idle();

        // The amount shows inside the container that takes the tap, so tapping it picks it.
        ViewGroup container = (ViewGroup) ((CardView) binding.getRoot()).getChildAt(0);
        TextView price = (TextView) container.getChildAt(0);
        // The row's price text must match the view model's title and contain "20".
        assertEquals(option.getTitleText().getText().toString(), price.getText().toString());
        assertTrue(price.getText().toString().contains("20"));

        container.performClick();
        assertEquals(1, chosen.size());
        // assertSame proves the callback receives the very PrepaidTopUp given in the bundle.
        assertSame(twentyDollars, chosen.get(0));
    }

    @Test
    public void screenBindsItsIdsAndIncludesAndRejectsAForeignLayout() {
        View root = inflater.inflate(R.layout.fragment_dialog_permission, null, false);
        // bind attaches a binding to an already inflated view, and getBinding then returns that
        // same object.
        PermissionsBinding binding = DataBindingUtil.bind(root);
        assertSame(root, binding.getRoot());
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertTrue(root.findViewById(R.id.allowText) instanceof TextView);

        View other = inflater.inflate(R.layout.view_spinner_drop_down, null, false);
        // bind throws IllegalArgumentException for a layout that has no binding tag, and reaching
        // the next line fails the test.
        try {
            DataBindingUtil.bind(other);
            throw new AssertionError("a layout without a binding tag was bound");
        } catch (IllegalArgumentException expected) {
            // the view carries no layout tag
        }
    }
}

/*
 * Binds quiz answer rows, each driven by its own QuizAnswerViewModel attached when a holder is
 * created. When a row reports a toggle, the callback finds the Answer with that id in the
 * adapter's item array and stores the checked state on it. It then runs the constructor's
 * dataChangeAction so the owner can refresh. Answers are changed in place, and the adapter keeps
 * no selection state of its own.
 */
package com.zendatia.mobile.android.training.controller;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.zendatia.mobile.android.R;
import com.zendatia.mobile.android.common.base.BaseBindingAdapter;
import com.zendatia.mobile.android.common.base.BaseViewModel;
import com.zendatia.mobile.android.common.base.BindingViewHolder;
import com.zendatia.mobile.android.binding.CheckBinding;
import com.zendatia.mobile.android.training.model.Answer;
import com.zendatia.mobile.android.training.quiz.QuizAnswerViewModel;

/**
 * Adapter for quiz answers.
 */
public final class QuizItemAdapter extends BaseBindingAdapter {
	private final Context context;

	/**
	 * This runs after every toggle, even when the items are null or no answer matched the id.
	 */
	private final Function0<Unit> dataChangeAction;

	/**
	 * Constructor.
	 *
	 * @param context          context
	 * @param dataChangeAction action on data change
	 */
	public QuizItemAdapter(final Context context, final Function0<Unit> dataChangeAction) {
		super();
		// Both arguments are checked at construction and fail with an exception if null, so later
		// code uses them without checks.
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(dataChangeAction, "dataChangeAction");
		this.context = context;
		this.dataChangeAction = dataChangeAction;
	}

	@Override
	public ViewDataBinding createBinding(final ViewGroup parent, final int layout) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		// The requested layout id is ignored, and every row inflates view_quiz_item.
		final ViewDataBinding binding =
				DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
						R.layout.view_quiz_item, parent, false);
		Intrinsics.checkExpressionValueIsNotNull(binding, "DataBindingUtil.inflate<\u2026), layout, parent, false)");
		return binding;
	}

	@Override
	public BaseViewModel getViewModel(final ViewDataBinding vb) {
		return getItem(vb);
	}

	public QuizAnswerViewModel getItem(final ViewDataBinding binding) {
		// Any binding other than CheckBinding yields null, so getViewModel can return null too.
		if (binding instanceof CheckBinding) {
			return ((CheckBinding) binding).getViewModel();
		}
		return null;
	}

	@Override
	public void onHolderCreated(final ViewDataBinding binding, final BindingViewHolder holder) {
		Intrinsics.checkParameterIsNotNull(binding, "binding");
		Intrinsics.checkParameterIsNotNull(holder, "holder");

		// initialize view-model
		if (binding instanceof CheckBinding) {
			((CheckBinding) binding).setViewModel(new QuizAnswerViewModel(context, new Function2<Integer, Boolean, Unit>() {
				// The view-model calls this with an answer id and the new checked state. Both are
				// unboxed for toggleAnswer, so a null argument would throw there.
				@Override
				public Unit invoke(final Integer id, final Boolean checked) {
					toggleAnswer(id, checked);
					return Unit.INSTANCE;
				}

				public final void toggleAnswer(final int id, final boolean checked) {
					// This expects getItems to hold an Answer array, and any other array type
					// fails this cast.
					final Answer[] answers = (Answer[]) getItems();
					if (answers != null) {
						// find answer by id
						Answer answer = null;
						// A linear scan keeps the first match only. Example: ids 3, 7, 7 with id 7
						// updates the second element and leaves the third unchanged.
						for (final Answer item : answers) {
							if (item.getId() == id) {
								answer = item;
								break;
							}
						}

						// set answer's checked status here.
						if (answer != null)
							answer.setSelected(checked);
					}
					// refresh list
					dataChangeAction.invoke();
				}
			}));
		}
	}
}

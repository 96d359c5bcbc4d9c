/*
 * Adds page tracking to ListStateViewModel. The public pageListener is handed to a
 * PageRecyclerView, each page change goes into a subject, and debouncedPages exposes those pages
 * once they settle.
 */
package com.zendatia.mobile.android.common.state;

import android.support.v7.widget.RecyclerView;

import com.zendatia.mobile.android.common.view.PageRecyclerView;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.subjects.PublishSubject;

import java.util.concurrent.TimeUnit;

public class PageViewModel<L extends RecyclerView.Adapter> extends ListStateViewModel<L> {

    private PublishSubject<Integer> pageSubject = PublishSubject.create();


    public PageRecyclerView.PageChangeListener pageListener = new PageRecyclerView.PageChangeListener() {
        @Override
        public void onPageChanged(int position) {
            pageSubject.onNext(position);
        }
    };


    /**
     * The no-argument form passes false for both scrollable and animate.
     */
    public PageViewModel() {
        super(false, false);
    }

    public PageViewModel(boolean scrollable, boolean animate) {
        super(scrollable, animate);
    }

    public Observable<Integer> debouncedPages(Scheduler scheduler) {
        // Only the last page of a burst is emitted, 250 ms after changes stop. Example: pages 1, 2
        // and 3 reported 100 ms apart yield only 3. Results are delivered on the given scheduler.
        return pageSubject.hide().debounce(250, TimeUnit.MILLISECONDS).observeOn(scheduler);
    }
}

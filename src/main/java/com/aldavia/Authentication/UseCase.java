package com.aldavia.Authentication;

import rx.Observable;

/**
 * Interface that represents a Use Case.
 */
public interface UseCase<T> {
    /**
     * execute this use case.
     * @return an observable to subscribe to
     */
    Observable<T> execute();
}

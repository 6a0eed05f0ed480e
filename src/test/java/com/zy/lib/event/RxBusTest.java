package com.zy.lib.event;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

import static org.junit.Assert.assertEquals;

/**
 * The bus hands each sent event to every current subscriber, and to none that has left.
 */
public class RxBusTest {

    @Test
    public void sentEventReachesCurrentSubscribersOnly() {
        RxBus bus = new RxBus();
        final List<Object> received = new ArrayList<>();
        Subscription subscription = bus.toObserverable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object event) {
                received.add(event);
            }
        });
        bus.send("hello");
        subscription.unsubscribe();
        bus.send("later");
        assertEquals("[hello]", received.toString());
    }
}

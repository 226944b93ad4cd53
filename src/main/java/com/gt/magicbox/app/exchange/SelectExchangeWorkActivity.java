package com.gt.magicbox.app.exchange;

import com.gt.magicbox.exchange.ExchangeWorkActivity;

/**
 * The shift handover (交班) screen, opened from the "me" tab (and the Pax menu): the handover of
 * com.gt.magicbox.exchange, whose views ButterKnife binds through the superclass.
 */
public class SelectExchangeWorkActivity extends ExchangeWorkActivity {
}

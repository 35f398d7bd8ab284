/*
 * Payment record contract with one setter per record kind: the recharge, trade and refunds lists
 * each arrive through their own call, so a screen can fill each list on its own.
 */
package com.mirorix.pigeonpost.ui.mine.view;

import com.mirorix.pigeonpost.ui.mine.bean.RechargeRecordBean;
import com.mirorix.pigeonpost.ui.mine.bean.RefundsRecordBean;
import com.mirorix.pigeonpost.ui.mine.bean.TradeRecordBean;

import java.util.List;

import mvp.cn.common.MvpView;

public interface PayRecordView extends MvpView {
    void setRechargeData(List<RechargeRecordBean> list);
    void setTradeData(List<TradeRecordBean> list);
    void setRefundsData(List<RefundsRecordBean> list);
}

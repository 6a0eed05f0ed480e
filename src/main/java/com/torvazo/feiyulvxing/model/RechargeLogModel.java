/*
 * Gson model of one page from TravelSafeApi.getChargeLog, exposed through IRecordModel. The total
 * row count and the current page come from data, along with rows holding each recharge's order
 * number, product, paid and credited amounts, channel and time.
 */
package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * One page of the recharge log.
 */
public class RechargeLogModel implements IRecordModel<RechargeLogModel.DataBean.ListBean> {

    private String code;

    private DataBean data;

    /**
     * Each IRecordModel getter reads through data, so an answer without data makes these calls
     * throw NullPointerException.
     */
    @Override
    public int getTotalNumber() {
        return data.getTotal();
    }

    @Override
    public int getCurrent() {
        return data.getCurrent();
    }

    @Override
    public List<DataBean.ListBean> getDataList() {
        return data.getList();
    }

    /**
     * One page: total rows, the current page (1-based) and its rows.
     */
    public static class DataBean {
        private int total;
        private int current;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public int getCurrent() {
            return current;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One recharge: the amount paid, the amount credited and the payment channel.
         */
        public static class ListBean {
            private String orderNo;
            private String productName;
            /**
             * Amounts here are doubles, unlike the int amounts of ProductListModel, so fractional
             * values parse.
             */
            private double payAmount;
            private double chargeAmount;
            private String channel;
            private String time;

            public String getProductName() {
                return productName;
            }

            public double getPayAmount() {
                return payAmount;
            }

            public String getTime() {
                return time;
            }
        }
    }
}

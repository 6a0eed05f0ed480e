package com.torvazo.feiyulvxing.model;

import java.util.List;

/**
 * One page of the consumption (call charge) log.
 */
public class ConsumeLogModel implements IRecordModel<ConsumeLogModel.DataBean.ListBean> {

    private String code;

    private DataBean data;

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
         * One charged call: callTime is the talk time in seconds, cost its price.
         */
        public static class ListBean {
            private String callId;
            private String called;
            private String startTime;
            private String stopTime;
            private long callTime;
            private double cost;
            private String time;

            public String getCalled() {
                return called;
            }

            public long getCallTime() {
                return callTime;
            }

            public double getCost() {
                return cost;
            }

            public String getTime() {
                return time;
            }
        }
    }
}

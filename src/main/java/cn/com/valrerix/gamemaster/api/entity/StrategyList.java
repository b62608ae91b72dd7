package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of game strategies, items shaped like reviews; the page number and size are set by the
 * client after reading.
 */
public class StrategyList {
    private int currentPage;
    private int pageSize;
    @SerializedName("Strategies")
    private List<Evaluation> strategies;

    public List<Evaluation> getStrategies() {
        return strategies;
    }

    public void setCurrentPage(int value) {
        currentPage = value;
    }

    public void setPageSize(int value) {
        pageSize = value;
    }
}

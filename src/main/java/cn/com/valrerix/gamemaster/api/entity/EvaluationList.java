package cn.com.valrerix.gamemaster.api.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of game reviews; the page number and size are set by the client after reading.
 */
public class EvaluationList {
    private int currentPage;
    @SerializedName("Evaluations")
    private List<Evaluation> evaluations;
    private int pageSize;

    public List<Evaluation> getEvaluations() {
        return evaluations;
    }

    public void setCurrentPage(int value) {
        currentPage = value;
    }

    public void setPageSize(int value) {
        pageSize = value;
    }
}

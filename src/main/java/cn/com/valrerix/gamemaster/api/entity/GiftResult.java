/*
 * Lists result codes, each paired with a fixed Chinese display message kept in the public,
 * non-final message field.
 */
package cn.com.valrerix.gamemaster.api.entity;

public enum GiftResult {
    SUCCESS("恭喜您，抢到啦！"),
    HAD_ACCOUNT("您已经抢过了"),
    SOLD_OUT("礼包已发完"),
    NOT_RIGHT_TIME("活动已结束"),
    NOT_QUALIFIED("运气不好，没砸到！"),
    NOT_ITEM("没有这个礼包");
    public String message;

    private GiftResult(String message) {
        this.message = message;
    }
}

package cn.com.valrerix.gamemaster;

public final class R {

}

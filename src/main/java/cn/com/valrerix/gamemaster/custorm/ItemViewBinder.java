package cn.com.valrerix.gamemaster.custorm;

import android.view.View;

/**
 * 填充列表项内容的接口，需实现此接口以绑定列表项数据
 */
public interface ItemViewBinder {

    /**
     * 获取列表中某项的高度
     *
     * @param position 需要获取高度的列表项的方位
     * @return 列表中相应位置项的高度（单位：px）
     */
    int getItemHeight(int position);

    /**
     * 处理列表每个项的视图，绑定相应的数据。
     *
     * @param container 容器视图
     * @param position  列表项位置
     */
    void bindItem(View container, int position);
}

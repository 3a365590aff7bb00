/*
 * View contract that receives its presenter of type T through setPresenter.
 */
package kr.co.veldarix.cne.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}

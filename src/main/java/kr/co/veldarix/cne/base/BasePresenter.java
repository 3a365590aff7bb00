/*
 * Presenter contract with two lifecycle calls, start and release, defined by each implementation.
 */
package kr.co.veldarix.cne.base;

public interface BasePresenter {

    void start();
    void release();
}

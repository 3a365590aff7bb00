/*
 * Plain mutable pair of an inning number and its time string, with no parsing and no Parcelable
 * support.
 */
package kr.co.veldarix.cne.model;

public class BookingTime {
    private String time;

    private int inning;

    /**
     * Takes the inning before the time, the reverse of the field order.
     */
    public BookingTime(int inning, String time){
        this.inning = inning;
        this.time = time;
    }
    public int getInning(){
        return inning;
    }

    public String getTime(){
        return time;
    }

    public void setInning(int inning){
        this.inning = inning;
    }

    public void setTime(String time){
        this.time = time;
    }
}

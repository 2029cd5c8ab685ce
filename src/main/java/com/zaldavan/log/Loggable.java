/*
 * Base class whose subclasses get a logger named after their runtime class, fetched during
 * construction.
 */
package com.zaldavan.log;

public class Loggable {
    protected Logger logger = LoggerManager.getInstance().getLogger(getClass().getName()) ;

    public static void main(String[] args) {
        class MyClass extends Loggable{
            MyClass(){
                logger.info("hello");
            }
        }
        new MyClass() ;

    }
}

/*
 * Empty class declaring no fields, methods or constructors.
 */
package jp.melrovio.hibiki;

@SuppressWarnings("unused")
public class DataBindingTriggerClass {
}

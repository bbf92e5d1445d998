/*
 * Empty abstract base type with only a public no-argument constructor.
 */
package com.cyrerel.gomoku;

public abstract class BaseGameObject {

    public BaseGameObject() {}

}

/*
 * Empty serializable marker implemented by screen sub-type beans such as Intro.
 */
package com.braroto.core.bucstracks.beans.Response;

import java.io.Serializable;

public interface IScreenSubType extends Serializable {

}

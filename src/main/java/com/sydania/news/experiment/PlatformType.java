/*
 * Lists the experimentation backends that Experiments can switch on.
 */
package com.sydania.news.experiment;

enum PlatformType {
    OPTIMIZELY,
}

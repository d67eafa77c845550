// Stand-in for the ad SDK's Category (ad services are not rebuilt): the content category of an ad request.
package com.garrotor.advert;

public enum Category {
    HOME_PAGE, NEWS_AND_INFORMATION
}

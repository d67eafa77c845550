package com.sydania.news.fragment;

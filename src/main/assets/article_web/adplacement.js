
// Places one inline ad slot after paragraph number adLocation of the article body and tells the
// app where it is on the page (FrnNative.onInlineAdsFound(top, bottom), in CSS pixels).
var adLocation = "{{adLocation}}", adRefresh = "{{adRefresh}}", adTarget = "{{adTarget}}";
(function () {
    var paragraphs = document.querySelectorAll('#article-body p');
    var index = Math.min(parseInt(adLocation, 10) || 0, paragraphs.length) - 1;
    if (index < 0) {
        return;
    }
    var slot = document.createElement('div');
    slot.className = 'frn-inline-ad';
    slot.setAttribute('data-ad-target', adTarget);
    slot.setAttribute('data-ad-refresh', adRefresh);
    paragraphs[index].parentNode.insertBefore(slot, paragraphs[index].nextSibling);
    var box = slot.getBoundingClientRect();
    if (window.FrnNative) {
        FrnNative.onInlineAdsFound(Math.round(box.top + window.scrollY), Math.round(box.bottom + window.scrollY));
    }
})();

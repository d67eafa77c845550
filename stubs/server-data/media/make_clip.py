#!/usr/bin/env python3
"""Writes clip.mp4, the served sample clip: 2 seconds of a 16x16 grey H.264 picture (one IDR frame
of I_PCM macroblocks, baseline profile), in an MP4 file. Run: python3 make_clip.py"""
import os
import struct


class Bits:
    def __init__(self):
        self.bits = []

    def u(self, n, v):
        self.bits += [(v >> (n - 1 - i)) & 1 for i in range(n)]

    def ue(self, v):
        v += 1
        n = v.bit_length()
        self.u(n - 1, 0)
        self.u(n, v)

    def se(self, v):
        self.ue(2 * v - 1 if v > 0 else -2 * v)

    def align(self):
        while len(self.bits) % 8:
            self.bits.append(0)

    def trailing(self):
        self.bits.append(1)
        self.align()

    def bytes(self):
        return bytes(int(''.join(map(str, self.bits[i:i + 8])), 2) for i in range(0, len(self.bits), 8))


def nal(header, payload):
    """Adds the emulation prevention bytes: 0x03 after two zero bytes that precede a byte <= 3."""
    out, zeros = bytearray([header]), 0
    for byte in payload:
        if zeros == 2 and byte <= 3:
            out.append(3)
            zeros = 0
        out.append(byte)
        zeros = zeros + 1 if byte == 0 else 0
    return bytes(out)


def sps():
    b = Bits()
    b.u(8, 66); b.u(8, 0xC0); b.u(8, 10)      # baseline, constrained, level 1.0
    b.ue(0); b.ue(0); b.ue(2)                  # sps id, log2_max_frame_num-4, poc type 2
    b.ue(1); b.u(1, 0)                         # ref frames, gaps
    b.ue(0); b.ue(0)                           # 1x1 macroblocks
    b.u(1, 1); b.u(1, 1); b.u(1, 0); b.u(1, 0)  # frame_mbs_only, direct_8x8, no crop, no vui
    b.trailing()
    return nal(0x67, b.bytes())


def pps():
    b = Bits()
    b.ue(0); b.ue(0); b.u(1, 0); b.u(1, 0); b.ue(0); b.ue(0); b.ue(0)
    b.u(1, 0); b.u(2, 0); b.se(0); b.se(0); b.se(0)
    b.u(1, 1); b.u(1, 0); b.u(1, 0)            # deblocking control present
    b.trailing()
    return nal(0x68, b.bytes())


def idr():
    b = Bits()
    b.ue(0); b.ue(7); b.ue(0); b.u(4, 0); b.ue(0)  # first mb, I slice, pps, frame_num, idr id
    b.u(1, 0); b.u(1, 0)                       # dec_ref_pic_marking
    b.se(0); b.ue(1)                           # qp delta, deblocking off
    b.ue(25)                                   # mb_type I_PCM
    b.align()
    b.bits += [int(c) for c in ''.join(format(0x80, '08b') for _ in range(384))]
    b.trailing()
    return nal(0x65, b.bytes())


def box(kind, *parts):
    body = b''.join(parts)
    return struct.pack('>I', 8 + len(body)) + kind + body


def full(kind, version, flags, *parts):
    return box(kind, struct.pack('>I', (version << 24) | flags), *parts)


MATRIX = struct.pack('>9I', 0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000)


def main():
    s, p, frame = sps(), pps(), idr()
    sample = struct.pack('>I', len(frame)) + frame
    ftyp = box(b'ftyp', b'isom', struct.pack('>I', 512), b'isomiso2avc1mp41')
    avcc = box(b'avcC', bytes([1, 66, 0xC0, 10, 0xFF, 0xE1]), struct.pack('>H', len(s)), s,
               b'\x01', struct.pack('>H', len(p)), p)
    avc1 = box(b'avc1', b'\0' * 6, struct.pack('>H', 1), b'\0' * 16, struct.pack('>HHIIIH', 16, 16, 0x480000, 0x480000, 0, 1),
               b'\0' * 32, struct.pack('>Hh', 0x18, -1), avcc)

    def moov(offset):
        stbl = box(b'stbl', full(b'stsd', 0, 0, struct.pack('>I', 1), avc1),
                   full(b'stts', 0, 0, struct.pack('>III', 1, 1, 2000)),
                   full(b'stsc', 0, 0, struct.pack('>IIII', 1, 1, 1, 1)),
                   full(b'stsz', 0, 0, struct.pack('>III', 0, 1, len(sample))),
                   full(b'stco', 0, 0, struct.pack('>II', 1, offset)))
        minf = box(b'minf', full(b'vmhd', 0, 1, b'\0' * 8),
                   box(b'dinf', full(b'dref', 0, 0, struct.pack('>I', 1), full(b'url ', 0, 1))), stbl)
        mdia = box(b'mdia', full(b'mdhd', 0, 0, struct.pack('>IIIIHH', 0, 0, 1000, 2000, 0x55C4, 0)),
                   full(b'hdlr', 0, 0, b'\0' * 4, b'vide', b'\0' * 12, b'clip\0'), minf)
        tkhd = full(b'tkhd', 0, 3, struct.pack('>IIIII', 0, 0, 1, 0, 2000), b'\0' * 8,
                    struct.pack('>hhhH', 0, 0, 0, 0), MATRIX, struct.pack('>II', 16 << 16, 16 << 16))
        mvhd = full(b'mvhd', 0, 0, struct.pack('>IIII', 0, 0, 1000, 2000), struct.pack('>IH', 0x10000, 0x100),
                    b'\0' * 10, MATRIX, b'\0' * 24, struct.pack('>I', 2))
        return box(b'moov', mvhd, box(b'trak', tkhd, mdia))

    head = ftyp + moov(0)
    data = ftyp + moov(len(head) + 8) + box(b'mdat', sample)
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'clip.mp4'), 'wb') as out:
        out.write(data)


if __name__ == '__main__':
    main()

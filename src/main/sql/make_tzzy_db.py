#!/usr/bin/env python3
"""Builds src/main/assets/TZZY.db, the plain-SQLite sample question bank (sample questions only).

Run from the project root: python3 src/main/sql/make_tzzy_db.py
Column positions follow QuizDatabase's readers: 3-option tables (10 columns), 4-option tables (11) and the
mode-6 table (13). Answers: a letter; ✔ / ✘; letters joined by 、. Every subject that a home-screen
row leads to holds enough rows for a full mock exam (modes 1-5: 30 type 1 + 70 type 2;
mode 6: 50 type 1 + 50 type 2 + 10 type 3).
"""
import base64, os, sqlite3, struct, zlib

OUT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'assets', 'TZZY.db')


def png():  # an 8x8 blue square, for the one question with an image
    row = b'\0' + b'\x15\x65\xc0' * 8
    chunk = lambda t, d: struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d))
    return base64.b64encode(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', 8, 8, 8, 2, 0, 0, 0))
                            + chunk(b'IDAT', zlib.compress(row * 8)) + chunk(b'IEND', b'')).decode()


IMG = 'sample.jpg=' + png()
# The home screen's rows, as FirstMainActivity and SafetyData list them (cards, then each card's rows)
JOBS = [('电工作业', ['低压电工', '高压电工', '电力电缆', '电气试验', '防爆电气', '继电保护']),
        ('焊接与热切割作业', ['熔化焊接与热切割', '压力焊', '钎焊']),
        ('高处作业', ['登高架设', '高处安装、维护、拆除']),
        ('制冷与空调作业', ['制冷与空调设备安装修理', '制冷与空调设备运行操作']),
        ('金属非金属矿山安全作业', ['金属非金属矿井通风', '金属非金属矿山支柱', '金属非金属矿山爆破', '金属非金属矿山排水',
                         '金属非金属矿山安全检查(地下矿山)', '金属非金属矿山安全检查(露天矿山)',
                         '金属非金属矿山安全检查(小型露天采石场)', '金属非金属矿山提升机操作', '金属非金属矿山井下电气', '尾矿']),
        ('冶金(有色)生产安全作业', ['煤气']),
        ('危险化学品安全作业', ['胺基化工艺', '氟化工艺', '光气及光气化工艺', '过氧化工艺', '合成氨工艺', '化工自动化控制仪表',
                       '磺化工艺', '加氢工艺', '聚合工艺', '裂解(裂化)工艺', '氯化工艺', '氯碱电解工艺', '烷基化工艺',
                       '硝化工艺', '氧化工艺', '重氮化工艺']),
        ('烟花爆竹安全作业', ['烟花爆竹储存', '烟花爆竹产品涉药', '烟火药制造', '黑火药制造', '引火线制造']),
        ('石油天然气安全作业', ['司钻作业(钻井)', '司钻作业(井下)'])]
UNITS = ['金属非金属矿山（露天矿山）', '金属非金属矿山（地下矿山）', '金属非金属矿山（小型露天采石场）', '危险化学品生产单位',
         '危险化学品经营单位', '烟花爆竹生产单位', '烟花爆竹经营单位', '其他生产经营单位', '陆上石油天然气开采', '海洋石油天然气开采',
         '道路交通'] + ['金属冶炼(%s)' % m for m in ['炼铁', '炼钢', '铝冶炼', '铜冶炼', '铅、锌冶炼', '铁合金、锰、铬冶炼',
                                                 '黑色金属铸造', '铜及铜合金制造与铸造', '锌及锌合金制造与铸造',
                                                 '铝及铝合金制造与铸造', '镁及镁合金制造与铸造', '其他有色金属']]
EQUIPMENT = [('特种设备安全管理', ['特种设备安全管理', '锅炉压力容器压力管道安全管理', '电梯安全管理', '起重机械安全管理',
                           '场(厂)内专用机动车辆安全管理']),
             ('锅炉作业', ['工业锅炉司炉', '电站锅炉司炉', '锅炉水处理']),
             ('压力容器作业', ['快开门式压力容器操作', '移动式压力容器充装']),
             ('气瓶作业', ['气瓶充装']),
             ('电梯作业', ['电梯修理']),
             ('起重机械作业', ['起重机指挥'] + ['起重机司机(限%s)' % k for k in ['桥门式起重机', '塔式起重机', '门座式起重机',
                                                                  '缆索式起重机', '流动式起重机', '升降机']]),
             ('大型游乐设施作业', ['大型游乐设施修理', '大型游乐设施操作']),
             ('场内专用机动车辆作业', ['叉车司机', '观光车和观光列车司机']),
             ('特种设备焊接作业', ['金属焊接操作', '非金属焊接操作'])]
EMPTY = [(6, 0), (8, 1)]  # the mode-6 rows that FirstMainItemClickListener reports as holding no questions

# (table, PartName) as MainActivity computes them: mode 1 adds "作业" unless the row holds "司钻作业" and maps the
# 冶金 card to its table; modes 2 and 5 are fixed; modes 3 and 4 take the row as it is
SUBJECTS = [('冶金生产安全作业' if card == '冶金(有色)生产安全作业' else card, row if '司钻作业' in row else row + '作业')
            for card, rows in JOBS for row in rows] \
    + [('安全生产行政执法人员', '安全生产行政执法（监察）人员'), ('安全生产监管证', '安全生产监管证')] \
    + [(table, unit) for table in ('生产经营单位主要负责人', '生产经营单位安全管理人员') for unit in UNITS]
# Mode 1 reads 3-option tables except these two; the other modes read 4-option tables
FOUR = ['石油天然气安全作业', '烟花爆竹安全作业', '安全生产行政执法人员', '生产经营单位主要负责人', '生产经营单位安全管理人员',
        '安全生产监管证']
THREE = sorted({t for t, _ in SUBJECTS} - set(FOUR))
TZSB = '特种设备作业人员'
CHAPTERS = [(part, chapter) for i, (part, chapters) in enumerate(EQUIPMENT) for j, chapter in enumerate(chapters)
            if (i, j) not in EMPTY]


def single(n, options):  # type 1: the right option moves round A, B, C(, D)
    right = n % options
    opts = ['正确做法%d' % n if i == right else '错误做法%d%s' % (n, chr(65 + i)) for i in range(options)]
    return ['示例单选题%d：下列哪一项是正确做法？' % n, ''] + opts + [chr(65 + right), 1]


def judge(n, options):  # type 2: ✔ on even numbers, ✘ on odd ones
    return ['示例判断题%d：这是一句%s的陈述。' % (n, '正确' if n % 2 == 0 else '错误'), ''] + [''] * options \
        + ['✔' if n % 2 == 0 else '✘', 2]


def multi(n):  # type 3: two or three right letters
    answer = ['A、C', 'B、D', 'A、B、D'][n % 3]
    opts = ['%s做法%d%s' % ('正确' if chr(65 + i) in answer else '错误', n, chr(65 + i)) for i in range(4)]
    return ['示例多选题%d：下列哪些是正确做法？' % n, ''] + opts + [answer, 3]


if os.path.exists(OUT):
    os.remove(OUT)
db = sqlite3.connect(OUT)
for t in THREE:
    db.execute('CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT, Extra TEXT, Question TEXT,'
               ' Question_img TEXT, A TEXT, B TEXT, C TEXT, Answer TEXT, Type INTEGER)' % t)
for t in FOUR:
    db.execute('CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT, Extra TEXT, Question TEXT,'
               ' Question_img TEXT, A TEXT, B TEXT, C TEXT, D TEXT, Answer TEXT, Type INTEGER)' % t)
db.execute('CREATE TABLE %s (_id INTEGER PRIMARY KEY AUTOINCREMENT, PartName TEXT, ChapterName TEXT, Extra1 TEXT,'
           ' Extra2 TEXT, Question TEXT, Question_img TEXT, A TEXT, B TEXT, C TEXT, D TEXT, Answer TEXT,'
           ' Type INTEGER)' % TZSB)
for table, part in SUBJECTS:
    options = 3 if table in THREE else 4
    rows = [single(n, options) for n in range(1, 31)] + [judge(n, options) for n in range(1, 71)]
    if (table, part) == ('电工作业', '低压电工作业'):
        rows[0][1] = rows[30][1] = IMG  # one single-choice and one true/false question with an image
    for r in rows:
        db.execute('INSERT INTO %s VALUES (NULL, ?, NULL%s)' % (table, ', ?' * len(r)), [part] + r)
rows = [single(n, 4) for n in range(1, 51)] + [judge(n, 4) for n in range(1, 51)] + [multi(n) for n in range(1, 11)]
for part, chapter in CHAPTERS:
    for r in rows:
        db.execute('INSERT INTO %s VALUES (NULL, ?, ?, NULL, NULL, %s)' % (TZSB, ', '.join('?' * len(r))),
                   [part, chapter] + r)
db.commit()
db.close()
